/*
 * Builds an HTTP Static Maps API request for a latitude and longitude, with a size, a zoom level
 * and one marker labelled S at the centre point. Uri.Builder percent-encodes each query value. If
 * the built string will not parse as a java.net.URL, the exception is printed and null is
 * returned, so callers must handle a null result.
 */
package com.zenbetix.AndroidClient.Helpers;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

public class MapUtils {

	public static String StaticMapsBase = "http://maps.google.com/maps/api/staticmap";
	
	public static URL getURLForStaticMapsAPI(double latitude, double longitude, int width, int height, int zoomLevel){
        
        Uri.Builder b = new Uri.Builder();
        b.scheme("http");
        b.authority("maps.google.com");
        b.path("maps/api/staticmap");
        b.appendQueryParameter("center", latitude + "," + longitude);
        b.appendQueryParameter("size", width + "x" + height);
        b.appendQueryParameter("sensor", "false");
        b.appendQueryParameter("zoom", Integer.toString(zoomLevel));
        b.appendQueryParameter("markers", "label:S|"+latitude +","+ longitude);
        
 
        Uri fullUri = b.build();
        
        URL url = null;
        try {
            url = new URL(fullUri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
	}

}
