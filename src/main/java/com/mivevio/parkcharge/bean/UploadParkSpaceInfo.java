/*
 * A plain data holder for one parking space: its identifier, the zone and lot it belongs to, its
 * display name, its status and a user id, all kept as Strings with getters, setters and a toString
 * for logging.
 */
package com.mivevio.parkcharge.bean;

public class UploadParkSpaceInfo {
    private String id;
    private String parkZoneID;  //停车分区ID
    private String parkSpaceName;   //停车位名字
    /**
     * statue holds the space's status as free text, and no set of allowed values is enforced by
     * this class.
     */
    private String statue;   //停车位状态
    private String parkID;  //停车场ID
    /**
     * Unlike the other fields, userId has no note, and the class attaches no meaning to it.
     */
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParkZoneID() {
        return parkZoneID;
    }

    public void setParkZoneID(String parkZoneID) {
        this.parkZoneID = parkZoneID;
    }

    public String getParkSpaceName() {
        return parkSpaceName;
    }

    public void setParkSpaceName(String parkSpaceName) {
        this.parkSpaceName = parkSpaceName;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getParkID() {
        return parkID;
    }

    public void setParkID(String parkID) {
        this.parkID = parkID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as null instead of throwing.
        return "UploadParkSpaceInfo{" +
                "id='" + id + '\'' +
                ", parkZoneID='" + parkZoneID + '\'' +
                ", parkSpaceName='" + parkSpaceName + '\'' +
                ", statue='" + statue + '\'' +
                ", parkID='" + parkID + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
