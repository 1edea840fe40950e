package bannerslider.events;

/** Stand-in for the banner-slider library's click listener: position of the tapped slide. */
public interface OnBannerClickListener {
    void onClick(int position);
}
