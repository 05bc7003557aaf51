package com.teldavio.xnsapp.bean;

/**
 * A region (province, city or county) offered when choosing an address.
 * Its fields come with the handler that fills the region list.
 */
public class County {

}
