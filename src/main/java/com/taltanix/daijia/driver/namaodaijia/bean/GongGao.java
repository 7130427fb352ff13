/*
 * Plain holder for one notice's content, id, title, url and created value; toString prints all
 * five fields on one line.
 */
package com.taltanix.daijia.driver.namaodaijia.bean;

public class GongGao {
    public String content;
    public int id;
    public String title;
    public String url;
    public long created;

    @Override
    public String toString() {
        return "GongGao{" +
                "content='" + content + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", created=" + created +
                '}';
    }
}
