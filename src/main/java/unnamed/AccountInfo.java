/*
 * Holds one customer's profile values with a getter and setter each. The extra getters listed
 * above read the same fields rather than copies, so one setter changes every name that reads it.
 * Unset int fields read 0 and unset strings read null.
 */
package unnamed;

/**
 * The customer account, as stored by CustomerPrefs. Several screens read the same values under
 * other names: getAccountId, getUserId and getId return customerId; getAccountToken and
 * getUserName return nickName; getAvatarKey returns avatar; getUnreadCount returns
 * newInboxMessages; getTotalSelections returns totalPlayCount.
 */
public final class AccountInfo {
    /**
     * ListComment treats 0 as no account: an id of 0 after account creation is not saved.
     */
    private int customerId;
    /**
     * Sent as the commenter's nick name with each posted comment and shown first in the profile.
     */
    private String nickName;
    private String password;
    private String fullName;
    private String email;
    private String mobile;
    private int genderId;
    /**
     * Text, like crDateTime; shown as stored.
     */
    private String dateOfBirth;
    private int fanClubId;
    private int provinceId;
    private int balance;
    /**
     * Shown in the profile screen as a decimal string.
     */
    private int points;
    /**
     * Kept as text; the profile screen shows it unchanged, with no date parsing.
     */
    private String crDateTime;
    /**
     * A drawable file name; AppUtils.getDrawableId maps it to a resource, giving 0 for names
     * outside TeamData's list.
     */
    private String avatar;
    private int newInboxMessages;
    private int totalPlayCount;
    private int winCount;
    private String address;
    /**
     * Separate from getAccountToken, which returns nickName.
     */
    private String deviceToken;

    public final int getCustomerId() {
        return customerId;
    }

    public final void setCustomerId(final int customerId) {
        this.customerId = customerId;
    }

    /**
     * setCustomerId is the only way to change what these three return.
     */
    public final int getAccountId() { return customerId; }

    public final int getUserId() { return customerId; }

    public final int getId() { return customerId; }

    public final String getNickName() {
        return nickName;
    }

    public final void setNickName(final String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns the nick name, not a separate token; setNickName changes it.
     */
    public final String getAccountToken() { return nickName; }

    public final String getUserName() { return nickName; }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(final String password) {
        this.password = password;
    }

    public final String getFullName() {
        return fullName;
    }

    public final void setFullName(final String fullName) {
        this.fullName = fullName;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(final String email) {
        this.email = email;
    }

    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(final String mobile) {
        this.mobile = mobile;
    }

    public final int getGenderId() {
        return genderId;
    }

    public final void setGenderId(final int genderId) {
        this.genderId = genderId;
    }

    public final String getDateOfBirth() {
        return dateOfBirth;
    }

    public final void setDateOfBirth(final String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public final int getFanClubId() {
        return fanClubId;
    }

    public final void setFanClubId(final int fanClubId) {
        this.fanClubId = fanClubId;
    }

    public final int getProvinceId() {
        return provinceId;
    }

    public final void setProvinceId(final int provinceId) {
        this.provinceId = provinceId;
    }

    public final int getBalance() {
        return balance;
    }

    public final void setBalance(final int balance) {
        this.balance = balance;
    }

    public final int getPoints() {
        return points;
    }

    public final void setPoints(final int points) {
        this.points = points;
    }

    public final String getCrDateTime() {
        return crDateTime;
    }

    public final void setCrDateTime(final String crDateTime) {
        this.crDateTime = crDateTime;
    }

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(final String avatar) {
        this.avatar = avatar;
    }

    /**
     * The same avatar file name, not a separate key.
     */
    public final String getAvatarKey() { return avatar; }

    public final int getNewInboxMessages() {
        return newInboxMessages;
    }

    public final void setNewInboxMessages(final int newInboxMessages) {
        this.newInboxMessages = newInboxMessages;
    }

    /**
     * Reads newInboxMessages; there is no separate setter for this name.
     */
    public final int getUnreadCount() { return newInboxMessages; }

    public final int getTotalPlayCount() {
        return totalPlayCount;
    }

    public final void setTotalPlayCount(final int totalPlayCount) {
        this.totalPlayCount = totalPlayCount;
    }

    /**
     * Same value as getTotalPlayCount; set through setTotalPlayCount only.
     */
    public final int getTotalSelections() { return totalPlayCount; }

    public final int getWinCount() {
        return winCount;
    }

    public final void setWinCount(final int winCount) {
        this.winCount = winCount;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(final String address) {
        this.address = address;
    }

    public final String getDeviceToken() {
        return deviceToken;
    }

    public final void setDeviceToken(final String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
