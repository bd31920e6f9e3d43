package id.co.dranoto.Retrofit.POJO;

/**
 * One banner slide; bigBanner is the image file name.
 */
public class MobileSlider {
    private String bigBanner;

    public String getBigBanner() {
        return bigBanner;
    }

    public void setBigBanner(String bigBanner) {
        this.bigBanner = bigBanner;
    }
}
