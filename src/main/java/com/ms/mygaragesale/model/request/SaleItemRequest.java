/*
 * Flattens a SaleItem into the shape sent when creating or updating an item, replacing the nested
 * seller with its user id and copying the other fields across.
 */
package com.ms.mygaragesale.model.request;

import com.ms.mygaragesale.model.Location;
import com.ms.mygaragesale.model.SaleItem;
import com.ms.mygaragesale.model.response.Response;

import java.util.ArrayList;

public class SaleItemRequest extends Response {
    private String itemId;
    private String title;
    private String description;
    /**
     * Primitive fields, so the no-arg constructor leaves price, sponsored and shippingInfo at 0
     * rather than null.
     */
    private float price;
    private String sellerId;
    private ArrayList<String> images;
    private ArrayList<String> categories;
    private Location location;
    private int sponsored;
    private int shippingInfo;

    public SaleItemRequest() {
    }

    /**
     * Takes every value straight from item's getters in one pass, so the request reflects the item
     * as it is at this moment.
     */
    public SaleItemRequest(SaleItem item) {
        this.itemId = item.getItemId();
        this.title = item.getTitle();
        this.description = item.getDescription();
        this.price = item.getPrice();
        // Requires item to have a seller, because getUserId is called on it directly.
        this.sellerId = item.getSeller().getUserId();
        // The constructor stores the lists it gets back and makes no copy of them itself, so any
        // later change to those lists shows here.
        this.images = item.getImages();
        this.categories = item.getCategories();
        this.location = item.getLocation();
        this.sponsored = item.getSponsored();
        this.shippingInfo = item.getShippingInfo();
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getItemId() {
        return itemId;
    }

    public Location getLocation() {
        return location;
    }

    public float getPrice() {
        return price;
    }

    public String getSellerId() {
        return sellerId;
    }

    public int getShippingInfo() {
        return shippingInfo;
    }

    public int getSponsored() {
        return sponsored;
    }

    public String getTitle() {
        return title;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setShippingInfo(int shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public void setSponsored(int sponsored) {
        this.sponsored = sponsored;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
