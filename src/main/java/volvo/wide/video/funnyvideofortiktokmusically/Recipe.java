package volvo.wide.video.funnyvideofortiktokmusically;

/**
 * One bundled tone: its title, which OneFragment lists, and its raw audio resource, which
 * categoryactivity plays and sets.
 */
public class Recipe {
    private final String title;
    private final int rawId;

    public Recipe(String title, int rawId) {
        this.title = title;
        this.rawId = rawId;
    }

    /**
     * The raw resource id of the tone.
     */
    public int getRawId() {
        return rawId;
    }

    /**
     * ArrayAdapter shows this value, so the title is the row text in OneFragment.
     */
    @Override
    public String toString() {
        return title;
    }
}
