package com.fensarel.nwapp_ds.bean.product;

import java.io.Serializable;
import java.util.Objects;

/**
 * One product file. dt is epoch milliseconds; two products are equal when their file names are.
 */
public class Product implements Serializable {

    private String name;
    private String filename;
    private String filetime;
    private String nametime;
    private long dt;
    private String url;
    private String format;

    public String getName() {
        return name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletime() {
        return filetime;
    }

    public String getNametime() {
        return nametime;
    }

    public long getDt() {
        return dt;
    }

    public String getUrl() {
        return url;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Product)) {
            return false;
        }
        return Objects.equals(filename, ((Product) o).filename);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(filename);
    }

    /**
     * The file name, which the product screens' file spinner shows and matches downloads against.
     */
    @Override
    public String toString() {
        return filename;
    }
}
