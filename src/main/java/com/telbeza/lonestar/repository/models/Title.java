package com.telbeza.lonestar.repository.models;

/**
 * A title of the catalog: the product that is downloaded, with its editions.
 */
public class Title {
}
