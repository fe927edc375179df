package com.cyrinix.ketabeamuzesheashpazi.Interfaces;

/**
 * Called by RatingDialog when a rating below 3.5 is submitted.
 */
public interface RatingApp {
    /**
     * Ratings of 3.5 or above never reach this method.
     */
    void OnClickRating();
}
