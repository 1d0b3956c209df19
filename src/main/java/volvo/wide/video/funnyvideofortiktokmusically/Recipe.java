package volvo.wide.video.funnyvideofortiktokmusically;

/**
 * One bundled tone: its title, which OneFragment lists, and its raw audio resource, which
 * categoryactivity plays and sets.
 */
public class Recipe {
    private final String title;
    private final int imagePath;

    public Recipe(String title, int imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    /**
     * The raw resource id of the tone.
     */
    public int getImagePath() {
        return imagePath;
    }

    @Override
    public String toString() {
        return title;
    }
}
