/*
 * Shows the first-run tutorial as swipeable pages: onCreate sets the tutorial layout, finds its
 * ViewPager and gives it a TutorialAdapter built on the support fragment manager, which supplies
 * each page.
 */
package wiz.mydeco.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import wiz.mydeco.R;
import wiz.mydeco.adpter.TutorialAdapter;

/**
 * First-run tutorial: the pages of TutorialAdapter in a pager.
 */
public class TutorialActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_layout);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new TutorialAdapter(getSupportFragmentManager()));
    }
}
