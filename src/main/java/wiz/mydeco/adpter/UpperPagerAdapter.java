/*
 * Pages through a list of Multifocus_Bean items, creating a new UpperFragment for each page and
 * passing only its index as "posizione". The page count follows the size of the list held by
 * reference.
 */
package wiz.mydeco.adpter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import wiz.mydeco.bean.Multifocus_Bean;
import wiz.mydeco.fragment.UpperFragment;

public class UpperPagerAdapter extends FragmentStatePagerAdapter {
    List<Multifocus_Bean> listaSup;

    public UpperPagerAdapter(List<Multifocus_Bean> listaSup, FragmentManager fm) {
        super(fm);
        this.listaSup = listaSup;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentStatePagerAdapter may destroy and recreate pages, so each call builds a new
        // fragment instead of caching one.
        UpperFragment upperFragment = new UpperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("posizione",i);
        upperFragment.setArguments(bundle);
        return upperFragment;
    }

    @Override
    public int getCount() {
        return listaSup.size();
    }
}
