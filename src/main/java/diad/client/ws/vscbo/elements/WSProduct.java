/*
 * Holds one product as carried in the request and response messages, with prices as BigDecimal and
 * child data in a category object and three lists, all non-null on a new instance. Clone builds a
 * new product and Copy overwrites an existing one with the same assignments. Both give the target
 * fresh list copies, so adding or removing entries on one side never changes the other, while list
 * elements and the immutable strings and BigDecimals are shared. IsEqual checks the fields one by
 * one, comparing prices by numeric value.
 */
package diad.client.ws.vscbo.elements;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WSProduct {
    public Integer id = 0;
    public String title = "";
    public String subTitle = "";
    public String author = "";
    public BigDecimal listPrice = BigDecimal.ZERO;
    public BigDecimal discountPrice = BigDecimal.ZERO;
    public int loyaltyPointsPrice = 0;
    public int loyaltyPointsToGet = 0;
    public String barcode = "";
    public String isbn = "";
    public String publisher = "";
    public int publishYear = 0;
    public String blurb = "";
    public int pageCount = 0;
    public String placeCode = "";
    public int inStock = 0;
    /**
     * Copy and Clone write into the target's existing category object without a null check, so it
     * must not be null there; a fresh WSProduct always has one.
     */
    public WSProductCategory category = new WSProductCategory();
    public BigDecimal calculatedPrice = BigDecimal.ZERO;
    public List<String> imagesPathOnServer = new ArrayList<String>();
    public List<WSProduct> connectedProducts = new ArrayList<WSProduct>();
    public List<Integer> productCriterias = new ArrayList<Integer>();

    /**
     * Returns a new product whose category id list and three top-level lists are new ArrayList
     * copies; connectedProducts still holds the same WSProduct objects as the source, so editing a
     * connected product through either copy shows in both.
     */
    public WSProduct Clone( ) {
        WSProduct dst = new WSProduct();

        dst.id = id;
        dst.title = title;
        dst.subTitle = subTitle;
        dst.author = author;
        dst.listPrice = listPrice;
        dst.discountPrice = discountPrice;
        dst.loyaltyPointsPrice = loyaltyPointsPrice;
        dst.loyaltyPointsToGet = loyaltyPointsToGet;
        dst.barcode = barcode;
        dst.isbn = isbn;
        dst.publisher = publisher;
        dst.publishYear = publishYear;
        dst.blurb = blurb;
        dst.pageCount = pageCount;
        dst.placeCode = placeCode;
        dst.inStock = inStock;
        // The new product keeps its own category object and has it filled in, rather than sharing
        // the source's category instance.
        dst.category.categoryIDList = ( new ArrayList<Integer>( this.category.categoryIDList ) );
        dst.category.categoryName = this.category.categoryName;
        dst.calculatedPrice = calculatedPrice;
        dst.imagesPathOnServer = new ArrayList<String>( this.imagesPathOnServer );
        dst.connectedProducts = new ArrayList<WSProduct>( this.connectedProducts );
        dst.productCriterias = new ArrayList<>( this.productCriterias );

        return dst;
    }

    /**
     * Overwrites every field of dst that Clone sets, keeping dst's category object but replacing
     * its id list and name; dst and its category must be non-null.
     */
    public void Copy( WSProduct dst ) {
        dst.id = id;
        dst.title = title;
        dst.subTitle = subTitle;
        dst.author = author;
        dst.listPrice = listPrice;
        dst.discountPrice = discountPrice;
        dst.loyaltyPointsPrice = loyaltyPointsPrice;
        dst.loyaltyPointsToGet = loyaltyPointsToGet;
        dst.barcode = barcode;
        dst.isbn = isbn;
        dst.publisher = publisher;
        dst.publishYear = publishYear;
        dst.blurb = blurb;
        dst.pageCount = pageCount;
        dst.placeCode = placeCode;
        dst.inStock = inStock;
        dst.category.categoryIDList = ( new ArrayList<Integer>( this.category.categoryIDList ) );
        dst.category.categoryName = this.category.categoryName;
        dst.calculatedPrice = calculatedPrice;
        dst.imagesPathOnServer = new ArrayList<String>( this.imagesPathOnServer );
        dst.connectedProducts = new ArrayList<WSProduct>( this.connectedProducts );
        dst.productCriterias = new ArrayList<>( this.productCriterias );
    }

    /**
     * Runs every check without stopping at the first mismatch and returns false if any differ;
     * imagesPathOnServer, connectedProducts and productCriterias are not compared.
     */
    public boolean IsEqual( WSProduct dst ) {
        boolean equals = true;

        if ( !same( dst.id, id ) ) {
            equals = false;
        }

        if ( !same( dst.title, title ) ) {
            equals = false;
        }

        if ( !same( dst.subTitle, subTitle ) ) {
            equals = false;
        }

        if ( !same( dst.author, author ) ) {
            equals = false;
        }

        if ( !samePrice( dst.listPrice, listPrice ) ) {
            equals = false;
        }

        if ( !samePrice( dst.discountPrice, discountPrice ) ) {
            equals = false;
        }

        if ( dst.loyaltyPointsPrice != loyaltyPointsPrice ) {
            equals = false;
        }

        if ( dst.loyaltyPointsToGet != loyaltyPointsToGet ) {
            equals = false;
        }

        if ( !same( dst.barcode, barcode ) ) {
            equals = false;
        }

        if ( !same( dst.isbn, isbn ) ) {
            equals = false;
        }

        if ( !same( dst.publisher, publisher ) ) {
            equals = false;
        }

        if ( dst.publishYear != publishYear ) {
            equals = false;
        }

        if ( !same( dst.blurb, blurb ) ) {
            equals = false;
        }

        if ( dst.pageCount != pageCount ) {
            equals = false;
        }

        if ( !same( dst.placeCode, placeCode ) ) {
            equals = false;
        }

        if ( dst.inStock != inStock ) {
            equals = false;
        }

        // Different lengths alone make the result false; the loop below compares only the shared
        // prefix, so [1,2] against [1,2,3] fails here, not in the loop.
        if ( dst.category.categoryIDList.size( ) != category.categoryIDList.size( ) ) {
            equals = false;
        }

        for ( int i = 0; i < dst.category.categoryIDList.size( ) && i < category.categoryIDList.size( ); i++ ) {
            if ( !same( dst.category.categoryIDList.get( i ), category.categoryIDList.get( i ) ) ) {
                equals = false;
            }
        }

        if ( dst.category.categoryName.equals( category.categoryName ) == false ) {
            equals = false;
        }

        if ( !samePrice( dst.calculatedPrice, calculatedPrice ) ) {
            equals = false;
        }

        return equals;
    }

    /**
     * Null-safe equality: two nulls match, and Integers and strings compare by value, so two
     * distinct Integer objects holding 5 are equal.
     */
    private static boolean same( Object a, Object b ) {
        return a == null ? b == null : a.equals( b );
    }

    /**
     * Compares by numeric value via compareTo, so 2.5 and 2.50 match although BigDecimal.equals
     * would reject them for differing scale; a == b covers both being null.
     */
    private static boolean samePrice( BigDecimal a, BigDecimal b ) {
        return a == b || ( a != null && b != null && a.compareTo( b ) == 0 );
    }
}
