/*
 * Only CONTENT is defined, so it names the one ad slot there is.
 */
package com.ixlerel.dev17309.app622091.ads;

/**
 * Where on a screen an ad is placed.
 */
public enum AdPlacement {
    CONTENT
}
