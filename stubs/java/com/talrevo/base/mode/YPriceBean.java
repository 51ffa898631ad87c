// Stand-in for YPriceBean of the maker's base library com.talrevo.base (absent): the ad-price
// rules of the remote config. The program's own files use it only as a type.
package com.talrevo.base.mode;

public class YPriceBean {
}
