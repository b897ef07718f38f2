package com.ms.mygaragesale.model;

import java.io.Serializable;

/**
 * Marker for the objects that screens pass to each other in a Bundle.
 */
public interface BaseItem extends Serializable {
}
