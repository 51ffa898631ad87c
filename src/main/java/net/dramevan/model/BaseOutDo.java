/*
 * Abstract DataObject base class with public api, v and ret fields.
 */
package net.dramevan.model;

import java.util.Arrays;

public abstract class BaseOutDo implements DataObject {
    public String api;
    public String   v;
    public String[] ret;

    @Override
    public String toString() {
        // Arrays.toString lists each element of ret, and prints null when ret is null.
        return new StringBuilder(64).append("BaseOutDo [api=").append(api).append(", v=").append(v).append(", ret=").append(Arrays.toString(this.ret)).append("]").toString();
    }
}
