/*
 * Holds one page of parking records from the server together with an image base path, and converts
 * the page into ParkRecord entities in getCarInfo. That method reads the current park once. For
 * each NetCarInfo it then looks up the zone and any stored record with the same id, and reuses
 * that record so it is updated rather than duplicated. Text values are parsed to numbers and
 * times, the status chooses between entry and exit details, and image names are joined into full
 * paths.
 */
package com.mivevio.parkcharge.bean;

import android.text.TextUtils;

import com.mivevio.parkcharge.db.dao.CarInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkInfoRepository;
import com.mivevio.parkcharge.db.dao.ParkZoneRepository;
import com.mivevio.parkcharge.db.entity.ParkInfo;
import com.mivevio.parkcharge.db.entity.ParkRecord;
import com.mivevio.parkcharge.db.entity.ParkZoneInfo;
import com.mivevio.parkcharge.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NetRecord {

    private String pageIndex;
    private String pageSize;
    private String total;
    /**
     * Prefix placed before the zone id and each image name when getCarInfo builds image paths.
     */
    private String imagePath;

    private List<NetCarInfo> data;

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public List<NetCarInfo> getData() {
        return data;
    }

    public void setData(List<NetCarInfo> data) {
        this.data = data;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * 返回本地数据库中使用的停车记录对象
     */
    public List<ParkRecord> getCarInfo() {
        // The repositories are created fresh on each call. The park is read once and shared by
        // every record in the page.
        List<ParkRecord> list = new ArrayList<>();
        CarInfoRepository carInfoRepository = new CarInfoRepository();
        ParkZoneRepository parkZoneRepository = new ParkZoneRepository();
        ParkInfoRepository parkInfoRepository = new ParkInfoRepository();
        ParkInfo parkInfo = parkInfoRepository.getPark();
        if (data != null && data.size() > 0) {
            for (NetCarInfo carInfo : data) {
                String outime = carInfo.getOutime();
                ParkZoneInfo parkZoneInfo = parkZoneRepository.findParkZoneByUuid(carInfo.getPark_zone_id());
                // A stored record with the same unique code is updated in place; a new ParkRecord
                // is created only when none exists.
                ParkRecord parkRecord = carInfoRepository.findByUniqueCode(carInfo.getId());
                if(parkRecord == null){
                    parkRecord = new ParkRecord();
                }
                // An empty car type becomes -1. Any other text goes through Integer.valueOf, so a
                // non-numeric value throws NumberFormatException and stops the whole conversion.
                parkRecord.setCarType(TextUtils.isEmpty(carInfo.getCar_type())?-1:Integer.valueOf(carInfo.getCar_type()));
                parkRecord.setMark(carInfo.getRemark());
                parkRecord.setCarNo(carInfo.getCarNo());
                if (parkInfo != null) {
                    parkRecord.setParkID(parkInfo.getParkId());
                }
                if (parkZoneInfo != null) {
                    parkRecord.setParkZoneID(parkZoneInfo.getParkZoneId());
                }
                parkRecord.setDebt(carInfo.getDebt());
                parkRecord.setParkZoneUUID(carInfo.getPark_zone_id());
                parkRecord.setCarInfoUUID(carInfo.getId());
                parkRecord.setParkSpaceUUID(carInfo.getPark_space_id());
                parkRecord.setEnterTime(DateTimeUtils.parseDateTime(carInfo.getIntime()));
                int status = carInfo.getStatue();
                parkRecord.setStatue(status);
                // Status 1 fills the pay QR code and the entry mark and operator; every other
                // status fills the exit mark and operator instead. A missing operator name is
                // stored as an empty string.
                if(status == 1){
                    parkRecord.setPayQR(carInfo.getAppletqrUrl());
                    parkRecord.setEnterMark(carInfo.getRemark());
                    parkRecord.setEnterOperator(TextUtils.isEmpty(carInfo.getIn_name()) ? "" : carInfo.getIn_name());
                }else {
                    parkRecord.setExitMark(carInfo.getRemark());
                    parkRecord.setExitOperator(TextUtils.isEmpty(carInfo.getOut_name()) ? "" : carInfo.getOut_name());
                }
                // With no exit time the field is left as it was, so a reused record keeps any exit
                // time it already had.
                if(!TextUtils.isEmpty(outime)){
                    parkRecord.setExitTime(DateTimeUtils.parseDateTime(outime));
                }
                parkRecord.setChargeStatue(carInfo.getCharge_statue());
                parkRecord.setParkZoneName( TextUtils.isEmpty(carInfo.getPark_zone_name()) ? "" : carInfo.getPark_zone_name());
                parkRecord.setParkSpaceName(TextUtils.isEmpty(carInfo.getPark_space_name()) ? "" : carInfo.getPark_space_name());
                // Empty amounts count as 0. Other text is parsed with Double.valueOf, which throws
                // on non-numeric input.
                parkRecord.setPrepaidAmount(TextUtils.isEmpty(carInfo.getAmount())?0:Double.valueOf(carInfo.getAmount()));
                parkRecord.setParkingCharge(TextUtils.isEmpty(carInfo.getMoney())?0:Double.valueOf(carInfo.getMoney()));
                // Each comma-separated image name becomes imagePath + zone id + "/" + name, and
                // the trailing comma is then cut. For example, imagePath "img/", zone "Z1" and
                // path "a.jpg,b.jpg" give "img/Z1/a.jpg,img/Z1/b.jpg".
                if(!TextUtils.isEmpty(carInfo.getPath())){
                    String[] imgs =  carInfo.getPath().split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String img : imgs) {
                        sb.append(imagePath)
                                .append(carInfo.getPark_zone_id())
                                .append("/")
                                .append(img)
                                .append(",");
                    }

                    parkRecord.setResUrl(sb.substring(0,sb.lastIndexOf(",")));
                }
                list.add(parkRecord);
            }
        }
        return list;
    }
}
