/*
 * Reads the categories JSON array from a raw resource each time the view is created. It puts each
 * element's object in the static cat_ring and its catName in a local list, in the same order, and
 * shows the names. A tap starts categoryactivitylist with the row's position, which is also that
 * category's index in cat_ring.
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
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the ringtone categories of res/raw/categories.json. cat_ring holds their JSONObjects,
 * whose "catid" categoryactivitylist sends to the ringtone API. A tap opens categoryactivitylist.
 */
public class TwoFragment extends Fragment {
    public static ArrayList<Object> cat_ring = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<String> names = new ArrayList<>();
        // Cleared first so that creating the view again, as after a rotation, does not append a
        // second copy of every category.
        cat_ring.clear();
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // resource as one token for the JSONArray parser.
            JSONArray categories = new JSONArray(new Scanner(getResources().openRawResource(R.raw.categories), "UTF-8")
                    .useDelimiter("\\A").next());
            for (int i = 0; i < categories.length(); i++) {
                cat_ring.add(categories.getJSONObject(i));
                names.add(categories.getJSONObject(i).getString("catName"));
            }
        } catch (JSONException e) {
            // A malformed file is only logged, and the list shows whatever names were read before
            // the error, possibly none.
            e.printStackTrace();
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), categoryactivitylist.class);
                // Only the index is passed, with no JSON, so it must stay aligned with cat_ring's
                // order.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        return listView;
    }
}
