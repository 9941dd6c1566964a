package com.britevik.common.model;

/**
 * Paging info of a list reply; APIManager always passes null and nothing reads it.
 */
public class PageInfo {
}
