/*
 * Animates a slot-machine style reel made of two stacked ImageViews. Each step slides the current
 * image up out of view while the next image slides in from below, then gives the current image a
 * new prize picture. setValueRandom drives the steps from the animation end callback, counting
 * with old_value until it reaches rotate_count. It then shows the final image and reports it
 * through the IEventEnd registered with setEventEnd. setEventEnd must be called before a spin
 * finishes, and getValue returns a value only after a spin has finished.
 */
package wiz.mydeco.adpter;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import wiz.mydeco.R;
import wiz.mydeco.engine.Costanti;

public class ImageViewScoll extends FrameLayout {
    ImageView current_image;
    ImageView next_image;
    IEventEnd eventEnd;
    /**
     * Length of each reel step in milliseconds. A spin runs rotate_count + 1 steps, so
     * rotate_count 3 gives 4 steps, about 280 ms.
     */
    private static int ANIMATION_DUR = 70;
    int last_result = 0;
    /**
     * Counts the steps completed in the current spin and is reset to 0 when the spin ends, so the
     * next spin starts counting afresh.
     */
    int old_value = 0;
    public ImageViewScoll(Context context) {
        super(context);
        init(context);
    }

    public ImageViewScoll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageViewScoll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageViewScoll(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.esito_slot_concorso,this);
        // Both views come from esito_slot_concorso inflated into this FrameLayout, so that layout
        // must contain the ids current_image and next_image.
        current_image = getRootView().findViewById(R.id.current_image);
        next_image = getRootView().findViewById(R.id.next_image);
        next_image.setTranslationY(getHeight());
    }

    public void setEventEnd(IEventEnd eventEnd){
        this.eventEnd = eventEnd;
    }

    /**
     * Runs one reel step and, through its end callback, starts the next. image is the final value
     * to show and rotate_count is the number of extra steps before stopping.
     */
    public void setValueRandom(final int image, final int rotate_count){

        // Hidden when the previous spin ended.
        current_image.setVisibility(VISIBLE);
        current_image.animate()
                .translationY(-getHeight()) //current y
                .setDuration(ANIMATION_DUR)
                .start();

        //next image set y = height
        next_image.setTranslationY(next_image.getHeight());
        next_image.animate()
                .translationY(0)
                .setDuration(ANIMATION_DUR)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        //when animation finish
                        //move next image to current image for recyling
                        setImage(current_image,old_value%6);
                        //set image y = 0
                        current_image.setTranslationY(0);
                        // Trace with rotate_count 2: the steps ending with old_value 0 and 1 each
                        // restart the animation and increment the counter, and the step ending
                        // with old_value 2 takes the else branch, so three steps run. The
                        // increment follows the recursive call but still happens before that
                        // step's animation ends, because the animation runs asynchronously.
                        if(old_value!=rotate_count){
                            setValueRandom(image, rotate_count);
                            // Aumenta il contatore
                            old_value++;
                        }else {
                            // Azzera il contatore
                            last_result = 0;
                            old_value = 0;
                            setImage(next_image,image);
                            // The listener gets image modulo 6 while next_image shows the
                            // unreduced value, so with image 8 the picture is chosen for 8 but the
                            // callback receives 2.
                            eventEnd.eventEng(image % 6,rotate_count);
                            // Hiding current_image leaves only the final image visible, and the
                            // next setValueRandom call makes it visible again.
                            current_image.setVisibility(INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
    }

    /**
     * Maps a prize code from Costanti to its drawable. A value matching no constant keeps the
     * previous drawable, but the tag and last_result are still updated.
     */
    private void setImage(ImageView image_view, int value){
        if(value==Costanti.PREMIO_DECO){
            image_view.setImageResource(R.mipmap.premio_deco);
        }else if(value==Costanti.SUPERPREMIO){
            image_view.setImageResource(R.mipmap.superpremio);
        }else if(value==Costanti.LOST_1){
            image_view.setImageResource(R.mipmap.premio_kimbo);
        }else if(value==Costanti.LOST_2){
            image_view.setImageResource(R.mipmap.premio_kimbocialde);
        }else if(value==Costanti.LOST_3){
            image_view.setImageResource(R.mipmap.premio_mastrolindo);
        }else if(value==Costanti.LOST_4){
            image_view.setImageResource(R.mipmap.premio_olio);
        }else if(value==Costanti.LOST_5){
            image_view.setImageResource(R.mipmap.premio_pantene);
        }else if(value==Costanti.LOST_6){
            image_view.setImageResource(R.mipmap.premio_nastrine);
        }else if(value==Costanti.LOST_7){
            image_view.setImageResource(R.mipmap.premio_skipper);
        }else if(value==Costanti.LOST_8){
            image_view.setImageResource(R.mipmap.premio_gocciole);
        }
        // Set value
        image_view.setTag(value);
        last_result = value;
    }

    public int getValue(){
        // Reads back the tag that setImage stored on next_image, which happens only at the end of
        // a spin. Before the first spin ends, next_image carries no tag.
        return Integer.parseInt(next_image.getTag().toString());
    }
}
