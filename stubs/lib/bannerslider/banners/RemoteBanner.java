package bannerslider.banners;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Stand-in for the banner-slider library's RemoteBanner: a slide loaded from an image URL. */
public class RemoteBanner extends Banner {
    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void show(ImageView view) {
        view.setContentDescription(url);
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().displayImage(url, view);
    }
}
