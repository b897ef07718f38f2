/*
 * Server model of a posting that screens pass to each other. The constructor takes everything
 * except messages, which stay null until setMessages. Status and shipping are plain ints, read
 * through getItemStatus and getShippingInfoText. isSaledByMe compares the seller with the cached
 * CurrentUser.
 */
package com.ms.mygaragesale.model;

import com.ms.mygaragesale.model.response.Response;

import java.util.ArrayList;
import java.util.Date;

/**
 * An item for sale. itemStatus: 1 approved, 2 sold, 3 pending approval, 4 rejected. shippingInfo:
 * 0 none, 1 domestic, 2 international. sponsored is 1 for an ad post.
 */
public class SaleItem extends Response implements BaseItem {

    private String itemId;
    private String title;
    private String description;
    /**
     * The price is a whole number; no currency or unit is stored with it.
     */
    private int price;
    private Date createdDate;
    private Date modifiedDate;
    private int itemStatus;
    private User seller;
    private ArrayList<String> images;
    private ArrayList<String> categories;
    private Location location;
    private int sponsored;
    private int shippingInfo;
    private ArrayList<Message> messages;

    public SaleItem(String itemId, String title, String description, int price, Date createdDate, Date modifiedDate,
            int itemStatus, User seller, ArrayList<String> images, ArrayList<String> categories, Location location,
            int sponsored, int shippingInfo) {
        this.itemId = itemId;
        this.title = title;
        this.description = description;
        this.price = price;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.itemStatus = itemStatus;
        this.seller = seller;
        // The lists are kept as passed, not copied, so later changes to them show here.
        this.images = images;
        this.categories = categories;
        this.location = location;
        this.sponsored = sponsored;
        this.shippingInfo = shippingInfo;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Only status, modification date, images, categories and messages can change after
     * construction; the other fields are fixed.
     */
    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public User getSeller() {
        return seller;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    /**
     * Takes the comma separated text of the form; blank entries are dropped.
     */
    public void setCategories(String text) {
        // Each call replaces the old list with a new one; text must not be null.
        categories = new ArrayList<>();
        // Example: "toys, ,books," gives ["toys", "books"], with surrounding spaces trimmed.
        for (String category : text.split(",")) {
            if (category.trim().length() > 0) {
                categories.add(category.trim());
            }
        }
    }

    public Location getLocation() {
        return location;
    }

    public int getSponsored() {
        return sponsored;
    }

    public int getShippingInfo() {
        return shippingInfo;
    }

    public String getShippingInfoText() {
        switch (shippingInfo) {
            case 1: return "Domestic shipping";
            case 2: return "International shipping";
        }
        // Any other value, 0 or one outside 0 to 2, reads as "No shipping".
        return "No shipping";
    }

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }

    public boolean isSaledByMe() {
        // False when the seller or its id is missing; the first call may load the current user
        // from the local store.
        return seller != null && seller.getUserId() != null
                && seller.getUserId().equals(CurrentUser.getCurrentUser().getUserId());
    }
}
