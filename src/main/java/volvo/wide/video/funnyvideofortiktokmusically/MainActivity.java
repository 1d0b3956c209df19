package volvo.wide.video.funnyvideofortiktokmusically;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The main screen: the bundled tones (OneFragment) above the categories (TwoFragment).
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Tests find the two lists through this layout's fragment ids, R.id.one and R.id.two.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
