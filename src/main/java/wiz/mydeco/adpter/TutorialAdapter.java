/*
 * Supplies a fixed three-page tutorial to a ViewPager: two AdapterBarcode pages set up as
 * positions 2 and 3 with their texts, then the AccediAdapter page. All fragments are created once
 * in the constructor and returned by index, so getCount is 3.
 */
package wiz.mydeco.adpter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import wiz.mydeco.R;
import wiz.mydeco.engine.Engine;

public class TutorialAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();

    public TutorialAdapter(FragmentManager fm) {
        super(fm);

        AdapterBarcode secondo = new AdapterBarcode();
        Bundle bSecondo = new Bundle();
        // The keys "posizione" and "testo" must match the ones AdapterBarcode reads, and the
        // values 2 and 3 select its image and title.
        bSecondo.putInt("posizione", 2);
        bSecondo.putString("testo", Engine.getContext().getResources().getString(R.string.Tutorial_testo_2));
        secondo.setArguments(bSecondo);

        AdapterBarcode terzo = new AdapterBarcode();
        Bundle bTerzo = new Bundle();
        bTerzo.putInt("posizione", 3);
        bTerzo.putString("testo", Engine.getContext().getResources().getString(R.string.Tutorial_testo_3));
        terzo.setArguments(bTerzo);

        AccediAdapter quarto = new AccediAdapter();

        fragments.add(secondo);
        fragments.add(terzo);
        fragments.add(quarto);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
