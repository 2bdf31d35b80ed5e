/*
 * Plain holder for one ad, whose fields AdBannerTask sets one by one from the server's JSON. Only
 * flag, partner name, image URL, name and link have getters. onPostExecute reads them to decide
 * whether to show the ad, whether it comes from the partner view, and which text, image and click
 * target the app's own ad uses.
 */
package unnamed;

public final class AdInfo {
    private int adId;
    /**
     * Only the value 1 shows the ad; any other value hides the banner.
     */
    private int flag;
    private String name;
    private String link;
    private String imageUrl;
    private String description;
    /**
     * Compared with "google" to choose the partner ad view over the app's own ad.
     */
    private String partnerName;
    private String smsServiceNumber;
    private String smsCommand;
    private String expiredDate;
    private String comment;

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final int getFlag() {
        return this.flag;
    }

    public final void setFlag(final int flag) {
        this.flag = flag;
    }

    public final void setAdId(final int adId) {
        this.adId = adId;
    }

    public final void setSmsServiceNumber(final String smsServiceNumber) {
        this.smsServiceNumber = smsServiceNumber;
    }

    public final void setSmsCommand(final String smsCommand) {
        this.smsCommand = smsCommand;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final String getLink() {
        return this.link;
    }

    public final void setLink(final String link) {
        this.link = link;
    }

    public final String getPartnerName() {
        return this.partnerName;
    }

    public final void setPartnerName(final String partnerName) {
        this.partnerName = partnerName;
    }

    public final void setExpiredDate(final String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public final void setComment(final String comment) {
        this.comment = comment;
    }
}
