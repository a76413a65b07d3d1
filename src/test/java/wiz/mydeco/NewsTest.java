/*
 * Drives the news screen end to end. It loads the news through the call manager and checks the
 * list count. It then filters by tapping type entries and follows one item to either a web page or
 * a detail screen, depending on the filtered item. Between the two halves, a back press returns to
 * a rebuilt list. Emptying the shared news list at the end checks the empty-list toast.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.fragment.NewsDetailsFragment;
import wiz.mydeco.fragment.NewsFragment;
import wiz.mydeco.fragment.WebFragment;

public class NewsTest extends AppTest {

    @Test
    public void newsListFiltersByTypeAndOpensDetailOrPage() {
        MainActivity activity = startMain(new Intent());
        Engine.getCallManager().getNews(activity);
        waitFor(() -> shown(activity) instanceof NewsFragment && shown(activity).getView() != null);
        ListView list = activity.findViewById(R.id.lista_news);
        // Three news items come back before any filter is applied.
        assertEquals(3, list.getAdapter().getCount());
        ViewGroup types = activity.findViewById(R.id.TipologieNews);
        assertEquals("RASSEGNA STAMPA", ((TextView) types.getChildAt(4).findViewById(R.id.nome_tipologia)).getText().toString());
        // Child 4 is the press-review type. Filtering on it leaves one item, and tapping that item
        // opens a web page rather than a detail screen.
        types.getChildAt(4).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        waitFor(() -> shown(activity) instanceof WebFragment);
        assertEquals("http://test.market.example/web/rassegna.aspx", shown(activity).getArguments().getString("callerUrl"));

        activity.onBackPressed();
        waitFor(() -> shown(activity) instanceof NewsFragment && shown(activity).getView() != null);
        // The view was recreated after the back press, so the list is looked up again instead of
        // reusing the old reference.
        ListView again = activity.findViewById(R.id.lista_news);
        ((ViewGroup) activity.findViewById(R.id.TipologieNews)).getChildAt(0).performClick();
        waitFor(() -> again.getAdapter().getCount() == 3);
        ((ViewGroup) activity.findViewById(R.id.TipologieNews)).getChildAt(5).performClick();
        waitFor(() -> again.getAdapter().getCount() == 1);
        again.performItemClick(null, 0, 0);
        waitFor(() -> shown(activity) instanceof NewsDetailsFragment && shown(activity).getView() != null);
        assertEquals("Orari festivi", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        // Empties the shared list, so restarting the fragment has nothing to show and reports
        // "Lista vuota".
        Costanti.listaNews.clear();
        Engine.startFragment(activity, new NewsFragment(), null);
        waitFor(() -> "Lista vuota".equals(ShadowToast.getTextOfLatestToast()));
    }
}
