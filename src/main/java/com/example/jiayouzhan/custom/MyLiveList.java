package com.example.jiayouzhan.custom;

/**
 * One row of the app's simple lists (favourite stations and goods, pick-up sites, refund
 * reasons, carriers), also posted through EventBus when a row is chosen. Screens fill only the
 * fields they show; select is the row's check state in edit mode.
 */
public class MyLiveList {
    public String id;
    /** Name shown as the row title. */
    public String title;
    /** Second line: address or price text. */
    public String source;
    public String price;
    /** Reference (national) or points price. */
    public String guoprice;
    /** Price cut. */
    public String jiangPrice;
    /** Distance of a favourite station. */
    public String juli;
    /** Distance of a pick-up site, e.g. "1.2KM". */
    public String lonLatDistance;
    public String siteType;
    public String img;
    public String shopPicture;
    /** Favourite record id of a goods item, sent when it is removed. */
    public String ShopCollections;
    /** Coordinates of the place (lat, lon) and of the device (latitude, longitude). */
    public double lat;
    public double lon;
    public double latitude;
    public double longitude;
    private boolean select;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getGuoprice() { return guoprice; }
    public void setGuoprice(String guoprice) { this.guoprice = guoprice; }
    public String getJiangPrice() { return jiangPrice; }
    public void setJiangPrice(String jiangPrice) { this.jiangPrice = jiangPrice; }
    public String getJuli() { return juli; }
    public void setJuli(String juli) { this.juli = juli; }
    public String getLonLatDistance() { return lonLatDistance; }
    public void setLonLatDistance(String lonLatDistance) { this.lonLatDistance = lonLatDistance; }
    public String getSiteType() { return siteType; }
    public void setSiteType(String siteType) { this.siteType = siteType; }
    public void setImg(String img) { this.img = img; }
    public void setShopPicture(String shopPicture) { this.shopPicture = shopPicture; }
    public void setShopCollections(String shopCollections) { this.ShopCollections = shopCollections; }
    public void setLat(double lat) { this.lat = lat; }
    public void setLon(double lon) { this.lon = lon; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }

    @Override
    public String toString() {
        return "MyLiveList{id=" + id + ", title=" + title + ", siteType=" + siteType
                + ", lonLatDistance=" + lonLatDistance + "}";
    }
}
