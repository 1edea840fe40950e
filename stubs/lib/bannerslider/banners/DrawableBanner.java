package bannerslider.banners;

import android.widget.ImageView;

/** Stand-in for the banner-slider library's DrawableBanner: a slide from a drawable resource. */
public class DrawableBanner extends Banner {
    private final int drawable;

    public DrawableBanner(int drawable) {
        this.drawable = drawable;
    }

    @Override
    public void show(ImageView view) {
        view.setImageResource(drawable);
    }
}
