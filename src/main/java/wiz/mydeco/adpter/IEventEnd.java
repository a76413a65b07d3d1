/*
 * Callback that ImageViewScoll calls once a spin finishes, passing the result and the rotation
 * count.
 */
package wiz.mydeco.adpter;

public interface IEventEnd {
    public void eventEng(int vaore_raggiunto, int rotate_count);
}
