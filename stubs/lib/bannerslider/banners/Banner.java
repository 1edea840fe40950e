package bannerslider.banners;

import android.widget.ImageView;

/** Stand-in for the banner-slider library's Banner (the library is not served here): one slide. */
public abstract class Banner {
    /** Shows this banner's image in view. */
    public abstract void show(ImageView view);
}
