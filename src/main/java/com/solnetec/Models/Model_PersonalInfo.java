/*
 * A plain holder of an ID, a name, an image id and a description, set through the constructor and
 * read or replaced through getters and setters. It carries no JSON annotations.
 */
package com.solnetec.Models;

public class Model_PersonalInfo {
    private  int imgid ;
    private  String name;
    private String ID ;
    private   String desc ;

    /**
     * Parameters come in the order ID, name, imgid, desc, which differs from the field order, so
     * positional calls must follow this signature.
     */
    public Model_PersonalInfo(String ID, String name, int imgid, String desc) {
        this.name = name;
        this.imgid = imgid;
        this.ID = ID;
        this.desc = desc;
    }

    public String get_ID() {
        return ID;
    }

    public void set_ID(String ID) {
        this.ID = ID;
    }

    public String get_name() {
        return name;
    }

    public void set_name(String name) {
        this.name = name;
    }

    public String get_desc() {
        return desc;
    }

    public void set_desc(String desc) {
        this.desc = desc;
    }

    public int getImgid() {
        return imgid;
    }

    public void setImgid(int imgid) {
        this.imgid = imgid;
    }




}
