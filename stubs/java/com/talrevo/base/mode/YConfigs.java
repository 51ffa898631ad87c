// Stand-in for YConfigs of the maker's base library com.talrevo.base (absent): a set of remote
// options. The program's own files use it only as a type.
package com.talrevo.base.mode;

public class YConfigs {
}
