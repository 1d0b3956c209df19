/*
 * Shows recipeList as a plain list of tone titles, one row per Recipe in list order, and starts
 * categoryactivity on a tap, passing the row index together with a fixed catposition.
 */
package volvo.wide.video.funnyvideofortiktokmusically;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the bundled tones. A tap opens categoryactivity for that tone (catposition 0).
 */
public class OneFragment extends Fragment {
    /**
     * Static, so one list serves the whole process, and its order is the row order, since the
     * adapter below wraps it directly.
     */
    public static ArrayList<Recipe> recipeList = new ArrayList<>(Arrays.asList(
            new Recipe("Bell", R.raw.bell),
            new Recipe("Chime", R.raw.chime),
            new Recipe("Beep", R.raw.beep)));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ListView is built in code rather than inflated, and it is returned as the fragment's
        // whole view; container is not used.
        ListView listView = new ListView(getActivity());
        // The ArrayAdapter labels each row with Recipe.toString(), which returns the title.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, recipeList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), categoryactivity.class);
                // With the adapter over recipeList, position is also the tapped Recipe's index in
                // recipeList.
                intent.putExtra("position", position);
                intent.putExtra("catposition", 0);
                startActivity(intent);
            }
        });
        return listView;
    }
}
