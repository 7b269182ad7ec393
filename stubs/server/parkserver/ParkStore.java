// Part of the small stand-in for the park server (tests and the local start): the data it keeps in
// memory while it runs (accounts and staff, parks, zones, spaces, car records, charge rules,
// appointments, black/white list, payments) and every `action` of the app's contract. Replies use the
// app's envelope {"state": boolean, "result": ..., "error": {code, message}}; ParkServer encrypts them.
package parkserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivevio.parkcharge.bean.NetChargeBean;
import com.mivevio.parkcharge.utils.ChargeCalculator;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds the server's state in insertion-ordered maps and lists and answers each request through
 * handle, which switches on the action name and calls a helper that reads and changes those
 * collections. handle and the package-level entry points (smsCode, setAccountType, markPaid,
 * addAppointment, image, updateBooking) are synchronized on this instance, so one lock covers the
 * shared collections. A car record starts at statue 1 (in the park); settle moves it to 2 and
 * markLeft to 3, while its space goes from status 0 to 1 and back, and a confirmed booking holds a
 * free space at status 3. Sums taken are appended to payments, which income totals per owner.
 */
class ParkStore {
    private static final String[] VERSION_NAMES = {"", "免费版", "旗舰版", "专业版"};
    private static final String[] BOOKING_NAMES = {"等待确认", "确认中", "已确认", "预约失败"};
    private static final String CAR_TYPES = "[{\"id\":1,\"carTypeName\":\"小型车\"},{\"id\":2,\"carTypeName\":\"中型车\"},{\"id\":3,\"carTypeName\":\"大型车\"}]";
    private static final long DAY = 24 * 3600 * 1000L;

    private static class User {
        String id, name, tel, email = "", address = "", place = "", qq = "", parentId, enable = "1", pwd = "";
        int type, accountType = 1;
        long expire;
    }

    private static class Park {
        String id, owner, name, location;
        NetChargeBean charge;
    }

    private static class Zone {
        String id, parkId, name, inUse;
    }

    private static class Space {
        String id, zoneId, name, carId = "", carNo = "", intime = "";
        int status;
    }

    private static class Car {
        String id, parkId, zoneId = "", spaceId = "", carNo, carType = "1", remark = "", inUser = "", outUser = "", path = "";
        long in, out;
        double amount, money, debt;
        int statue = 1, chargeStatue;
    }

    private static class Order {
        String id, carId, outUser;
        boolean exit, paid;
        double money;
        long out;
    }

    /** Serialised as AppointmentInfo; parkId stays out of the JSON. */
    private static class Appointment {
        String ID, establish_time, PlateNumber, predict_arrive_time, money = "0", typename, remark = "", truckspaceNumber = "";
        int type;
        transient String parkId, spaceId = "";
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String imagePath;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Park> parks = new LinkedHashMap<>();
    private final Map<String, Zone> zones = new LinkedHashMap<>();
    private final Map<String, Space> spaces = new LinkedHashMap<>();
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Appointment> appointments = new ArrayList<>();
    /** Black (type 1) and white (type 2) list rows: carNo, createtime, phone, type, parkId. */
    private final List<JsonObject> carLists = new ArrayList<>();
    /** Money taken: {owner id, time, amount}. */
    private final List<Object[]> payments = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> accountTypes = new HashMap<>();
    private final Map<String, JsonObject> locations = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    ParkStore(String imagePath) {
        this.imagePath = imagePath;
    }

    synchronized JsonObject handle(String action, Map<String, String> p) {
        switch (action) {
            case "park.sms.code":
                smsCodes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return ok("");
            case "park.users.register":
                return register(p);
            case "park.users.login":
                return login(p);
            case "park.update.user.pwd": {
                User user = users.get(p.get("userId"));
                if (user == null) {
                    return fail("account_error", "账号不存在");
                }
                user.pwd = p.get("pwd");
                return ok("");
            }
            case "add.park.users":
                return addStaff(p);
            case "park.update.users.info": {
                User user = users.get(p.get("id"));
                if (user == null) {
                    return fail("account_error", "账号不存在");
                }
                user.name = p.get("username");
                user.tel = p.get("mobile");
                user.email = p.get("email");
                user.address = p.get("address");
                user.place = p.get("place");
                user.qq = p.get("qq");
                user.enable = p.get("enable");
                return ok("");
            }
            case "park.delete.users.info":
                return users.remove(p.get("id")) == null ? fail("account_error", "账号不存在") : ok("");
            case "park.get.users.info": {
                JsonArray list = new JsonArray();
                for (User user : users.values()) {
                    if (user.parentId.equals(p.get("userId"))) {
                        list.add(userJson(user));
                    }
                }
                return ok(list);
            }
            case "park_query_expire": {
                User user = users.get(p.get("userId"));
                if (user == null) {
                    return fail("account_error", "账号不存在");
                }
                User holder = holder(user);
                long left = holder.expire == 0 ? 0 : Math.max(0, (holder.expire - System.currentTimeMillis() + DAY - 1) / DAY);
                return ok(obj("tip", "", "url", "", "versionName", VERSION_NAMES[holder.accountType], "day", "" + left));
            }
            case "get.all.park": {
                JsonArray list = new JsonArray();
                for (Park park : parks.values()) {
                    if (park.owner.equals(p.get("userId"))) {
                        list.add(obj("parkId", park.id, "name", park.name, "location", park.location,
                                "method", methods(park), "car_Tpye", new JsonParser().parse(CAR_TYPES)));
                    }
                }
                return ok(list);
            }
            case "park.add": {
                Park park = new Park();
                park.id = uuid();
                park.owner = p.get("userId");
                park.name = p.get("name");
                park.location = p.get("address");
                parks.put(park.id, park);
                return ok(obj("parkId", park.id));
            }
            case "park.update": {
                Park park = parks.get(p.get("parkId"));
                if (park == null) {
                    return fail("park_error", "停车场不存在");
                }
                park.name = p.get("name");
                park.location = p.get("address");
                return ok("");
            }
            case "park.update.charge.mode":
                return updateCharge(p);
            case "park.add.zone": {
                if (!parks.containsKey(p.get("parkId"))) {
                    return fail("park_error", "停车场不存在");
                }
                Zone zone = new Zone();
                zone.id = uuid();
                zone.parkId = p.get("parkId");
                zone.name = p.get("zonename");
                zone.inUse = p.get("status");
                zones.put(zone.id, zone);
                addSpaces(zone, number(p.get("park_zone_num")), p.get("park_zone_nickname"), number(p.get("park_zone_suffix")));
                return ok(obj("park_zone_id", zone.id));
            }
            case "park.update.zone": {
                Zone zone = zones.get(p.get("park_zone_id"));
                if (zone == null) {
                    return fail("zone_error", "分区不存在");
                }
                zone.name = p.get("park_zone_name");
                zone.inUse = p.get("in_use");
                return ok("");
            }
            case "park.delete.zone": {
                Zone zone = zones.get(p.get("park_zone_id"));
                if (zone == null) {
                    return fail("zone_error", "分区不存在");
                }
                if (carsIn(zone) > 0) {
                    return fail("zone_error", "分区内还有车辆");
                }
                zones.remove(zone.id);
                spaces.values().removeIf(space -> space.zoneId.equals(zone.id));
                return ok("");
            }
            case "get.park.zone": {
                JsonArray list = new JsonArray();
                for (Zone zone : zones.values()) {
                    if (zone.parkId.equals(p.get("parkId"))) {
                        int total = spacesOf(zone.id, "").size();
                        list.add(obj("park_zone_id", zone.id, "park_zone_name", zone.name, "park_zone_num", total,
                                "free_num", Math.max(0, total - carsIn(zone)), "in_use", zone.inUse));
                    }
                }
                return ok(list);
            }
            case "get.park.space":
                return listSpaces(p);
            case "park.add.space": {
                Zone zone = zones.get(p.get("park_zone_id"));
                if (zone == null) {
                    return fail("zone_error", "分区不存在");
                }
                addSpaces(zone, number(p.get("park_zone_num")), p.get("park_zone_nickname"), number(p.get("park_zone_suffix")));
                return ok("");
            }
            case "park.update.space":
            case "park.delete.space":
                for (JsonElement item : new JsonParser().parse(p.get("spacedata")).getAsJsonArray()) {
                    JsonObject data = item.getAsJsonObject();
                    Space space = spaces.get(text(data, "id"));
                    if (space == null) {
                        continue;
                    }
                    if (action.equals("park.delete.space")) {
                        spaces.remove(space.id);
                    } else {
                        space.name = data.has("name") ? text(data, "name") : space.name;
                        space.status = data.has("status") ? data.get("status").getAsInt() : space.status;
                    }
                }
                return ok("");
            case "park.car.in":
                return carIn(new JsonParser().parse(p.get("data")).getAsJsonObject());
            case "update.car.no":
                return renameCar(new JsonParser().parse(p.get("data")).getAsJsonObject());
            case "park.car.out":
                return carOut(p);
            case "park.car.confirm.out":
                return confirmOut(p);
            case "park.pay": {
                Car car = cars.get(p.get("id"));
                if (car == null) {
                    return fail("park_car_exist_err", "未找到该车辆");
                }
                car.amount += money(p.get("money"));
                pay(car, money(p.get("money")));
                return ok("");
            }
            case "park.car.sign.out":
                return markLeft(p);
            case "query.park.car.info":
                return queryCars(p);
            case "park.car.details": {
                Car car = cars.get(p.get("id"));
                for (Car other : cars.values()) {
                    car = car == null && other.carNo.equals(p.get("carNo")) ? other : car;
                }
                JsonArray list = new JsonArray();
                if (car != null) {
                    list.add(carJson(car));
                }
                return ok(list);
            }
            case "park.history.upload":
                return upload(new JsonParser().parse(p.get("data")).getAsJsonObject());
            case "park.car.bl.get": {
                JsonArray list = new JsonArray();
                for (JsonObject row : carLists) {
                    if (text(row, "parkId").equals(p.get("parkId")) && text(row, "type").equals(p.get("type"))
                            && text(row, "carNo").contains(p.get("carNo") == null ? "" : p.get("carNo"))) {
                        list.add(obj("carNo", text(row, "carNo"), "createtime", text(row, "createtime"), "phone", text(row, "phone")));
                    }
                }
                return ok(list);
            }
            case "park.upload.location":
                locations.put(p.get("userId"), obj("longitude", p.get("longitude"), "latitude", p.get("latitude"), "addr", p.get("addr")));
                return ok("");
            case "query.park.income":
                return income(p.get("userId"));
            case "PARK_MakeanAppointment_order_list":
                return listAppointments(p);
            case "pay.code":
            case "pay.micro": {
                // E5 (QR order for an entry prepay) and E6 (scanned customer code, payMethod 2 = exit)
                Car car = cars.get(p.get("customerId"));
                if (car == null) {
                    return fail("park_car_exist_err", "未找到该车辆");
                }
                Order order = newOrder(car, "2".equals(p.get("payMethod")), money(p.get("total_fee")), p.get("operatorId"));
                return ok(action.equals("pay.code") ? obj("orderId", order.id, "url", payUrl(order)) : obj("orderId", order.id));
            }
            case "pay.query": {
                Order order = orders.get(p.get("orderId"));
                if (order == null) {
                    return fail("order_error", "订单不存在");
                }
                if (!order.paid) {
                    return fail("unpaid", "订单未支付");
                }
                return ok(obj("orderId", order.id, "url", payUrl(order), "ticket", ticket(cars.get(order.carId))));
            }
            default:
                return fail("server_error", "未知操作 " + action);
        }
    }

    // ---- accounts ----

    private JsonObject register(Map<String, String> p) {
        String phone = p.get("phone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(p.get("code"))) {
            return fail("code_error", "验证码错误");
        }
        smsCodes.remove(phone);
        User user = findUser(phone);
        if (user == null) {
            user = new User();
            user.id = uuid();
            user.name = phone;
            user.tel = phone;
            user.parentId = user.id;
            users.put(user.id, user);
            Integer type = accountTypes.get(phone);
            setType(user, type == null ? 1 : type);
        }
        return "1".equals(user.enable) ? ok(userJson(user)) : fail("account_disable", "账号已停用");
    }

    private JsonObject login(Map<String, String> p) {
        User user = findUser(p.get("username"));
        if (user == null) {
            return fail("account_error", "账号不存在");
        }
        if (!"1".equals(user.enable)) {
            return fail("account_disable", "账号已停用");
        }
        if (user.pwd.isEmpty() || !user.pwd.equals(p.get("password"))) {
            return fail("pwd_error", "密码错误");
        }
        return ok(userJson(user));
    }

    private JsonObject addStaff(Map<String, String> p) {
        User parent = users.get(p.get("parentId"));
        if (parent == null) {
            return fail("account_error", "账号不存在");
        }
        if (holder(parent).accountType == 1) {
            return fail("noauth_add", "免费版不能添加员工");
        }
        if (findUser(p.get("mobile")) != null || findUser(p.get("username")) != null) {
            return fail("account_error", "账号已存在");
        }
        User user = new User();
        user.id = uuid();
        user.type = 1;
        user.parentId = parent.id;
        user.name = p.get("username");
        user.pwd = p.get("password");
        user.tel = p.get("mobile");
        user.email = p.get("email");
        user.address = p.get("address");
        user.place = p.get("place");
        user.qq = p.get("qq");
        user.enable = p.get("enable");
        users.put(user.id, user);
        return ok(obj("PARK_USER_ID", user.id));
    }

    private User findUser(String name) {
        for (User user : users.values()) {
            if (name != null && (name.equals(user.tel) || name.equals(user.name))) {
                return user;
            }
        }
        return null;
    }

    /** Staff work under their admin's licence. */
    private User holder(User user) {
        User parent = users.get(user.parentId);
        return parent == null ? user : parent;
    }

    private void setType(User user, int type) {
        user.accountType = type;
        user.expire = type == 1 ? 0 : System.currentTimeMillis() + 365 * DAY;
    }

    private JsonObject userJson(User user) {
        return obj("PARK_USER_ID", user.id, "accountType", holder(user).accountType, "PARK_USER_Name", user.name,
                "PARK_USER_TEL", user.tel, "PARK_USER_EMAIL", user.email, "PARK_USER_ADDRESS", user.address,
                "PARK_USER_PLACE", user.place, "PARK_USER_TYPE", user.type, "PARK_USER_ParentId", user.parentId,
                "PARK_USER_QQ", user.qq, "PARK_USER_ENABLE", user.enable, "PARK_IsPwd", user.pwd.isEmpty() ? 0 : 1);
    }

    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized void setAccountType(String phone, int type) {
        accountTypes.put(phone, type);
        User user = findUser(phone);
        if (user != null) {
            setType(user, type);
        }
    }

    // ---- parks, zones, spaces ----

    private JsonObject updateCharge(Map<String, String> p) {
        Park park = parks.get(p.get("parkId"));
        if (park == null) {
            return fail("park_error", "停车场不存在");
        }
        park.charge = gson.fromJson(p.get("charge"), NetChargeBean.class);
        return ok("");
    }

    private JsonArray methods(Park park) {
        JsonArray list = new JsonArray();
        if (park != null && park.charge != null) {
            list.add(gson.toJsonTree(park.charge));
        }
        return list;
    }

    private void addSpaces(Zone zone, int count, String prefix, int start) {
        for (int i = 0; i < count; i++) {
            Space space = new Space();
            space.id = uuid();
            space.zoneId = zone.id;
            space.name = (prefix == null ? "" : prefix) + (start + i);
            spaces.put(space.id, space);
        }
    }

    private List<Space> spacesOf(String zoneId, String status) {
        List<Space> list = new ArrayList<>();
        for (Space space : spaces.values()) {
            if (space.zoneId.equals(zoneId) && (status == null || status.isEmpty() || status.equals("" + space.status))) {
                list.add(space);
            }
        }
        return list;
    }

    private JsonObject listSpaces(Map<String, String> p) {
        List<Space> all = spacesOf(p.get("park_zone_id"), p.get("status"));
        int page = Math.max(1, number(p.get("pageIndex")));
        int size = Math.max(1, number(p.get("pageSize")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Space space = all.get(i);
            data.add(obj("id", space.id, "name", space.name, "status", space.status, "car_id", space.carId,
                    "car_no", space.carNo, "intime", space.intime, "park_zone_id", space.zoneId));
        }
        return ok(obj("pageIndex", page, "total", all.size(), "data", data));
    }

    private int carsIn(Zone zone) {
        int count = 0;
        for (Car car : cars.values()) {
            count += car.statue == 1 && car.zoneId.equals(zone.id) ? 1 : 0;
        }
        return count;
    }

    // ---- car records ----

    private JsonObject carIn(JsonObject data) {
        Zone zone = zones.get(text(data, "park_zone_id"));
        Park park = parks.get(zone != null ? zone.parkId : text(data, "park_id"));
        if (park == null) {
            return fail("park_error", "停车场不存在");
        }
        String carNo = text(data, "carno");
        if (parked(park.id, carNo) != null) {
            return fail("park_car_in_err", carNo + " 已在场内");
        }
        if (!data.has("is_force") || data.get("is_force").getAsInt() != 1) {
            // a blacklisted car or one with unpaid earlier stays needs the operator's confirmation
            boolean black = listed(park.id, carNo, 1);
            JsonArray debts = new JsonArray();
            for (Car car : cars.values()) {
                if (car.parkId.equals(park.id) && car.carNo.equals(carNo) && car.debt > 0) {
                    debts.add(obj("car_id", car.id, "car_no", car.carNo, "carType", cardType(car), "userType", carType(car),
                            "preAmount", car.amount, "charge", car.money, "enterTime", car.in, "exitTime", car.out));
                }
            }
            if (black || debts.size() > 0) {
                JsonObject reply = fail("park_car_pursue", carNo + " 需要确认");
                reply.add("result", obj("alert", black ? carNo + " 在黑名单中" : "", "data", debts));
                return reply;
            }
        }
        Car car = new Car();
        car.id = uuid();
        car.parkId = park.id;
        car.zoneId = zone == null ? "" : zone.id;
        car.spaceId = text(data, "park_space_id");
        car.carNo = carNo;
        car.carType = text(data, "car_type").isEmpty() ? "1" : text(data, "car_type");
        car.remark = text(data, "car_remarks");
        car.inUser = text(data, "enter_user");
        car.in = System.currentTimeMillis();
        car.amount = money(text(data, "car_amount"));
        if (data.has("car_path") && data.get("car_path").isJsonArray()) {
            for (JsonElement image : data.getAsJsonArray("car_path")) {
                car.path = addImage(car, image.getAsJsonObject());
            }
        }
        Space space = spaces.get(car.spaceId);
        if (space != null) {
            space.status = 1;
            space.carId = car.id;
            space.carNo = car.carNo;
            space.intime = format(car.in);
        }
        cars.put(car.id, car);
        return ok(obj("id", car.id, "ticket", ticket(car)));
    }

    private JsonObject renameCar(JsonObject data) {
        Car car = cars.get(text(data, "id"));
        Zone zone = zones.get(text(data, "park_zone_id"));
        if (car == null && zone != null) {
            car = parked(zone.parkId, text(data, "carNo"));
        }
        if (car == null) {
            return fail("park_car_exist_err", "未找到该车辆");
        }
        car.carNo = text(data, "ucarNo");
        Space space = spaces.get(car.spaceId);
        if (space != null && car.id.equals(space.carId)) {
            space.carNo = car.carNo;
        }
        if (!text(data, "images").isEmpty()) {
            car.path = addImage(car, data);
        }
        return ok("");
    }

    private JsonObject carOut(Map<String, String> p) {
        Car car = parked(p.get("parkId"), p.get("carno"));
        if (car == null) {
            return fail("park_car_exist_err", "未找到在场车辆");
        }
        long now = System.currentTimeMillis();
        return ok(obj("id", car.id, "carNo", car.carNo, "intime", "" + car.in, "out_time", "" + now,
                "amount", "" + car.amount, "money", "" + fee(car, now), "type", car.carType, "z_name", zoneName(car),
                "s_name", spaceName(car), "cardType", cardType(car), "remainDay", 0, "remark", car.remark,
                "method", methods(parks.get(car.parkId))));
    }

    private JsonObject confirmOut(Map<String, String> p) {
        Car car = cars.get(p.get("id"));
        if (car == null) {
            car = parked(p.get("parkId"), p.get("carNo"));
        }
        if (car == null) {
            return fail("park_car_exist_err", "未找到该车辆");
        }
        double due = money(p.get("money"));
        long out = parseTime(p.get("out_time"));
        out = out > 0 ? out : System.currentTimeMillis();
        if ("5".equals(p.get("payType")) && due > 0) {
            // WeChat: the exit is settled when the order is paid
            Order order = newOrder(car, true, due, p.get("out_uId"));
            order.out = out;
            return ok(obj("orderId", order.id, "url", payUrl(order)));
        }
        settle(car, due, out, p.get("out_uId"), p.get("out_remark"));
        return ok(obj("orderId", "", "url", "", "ticket", ticket(car)));
    }

    /** Closes the stay (or an earlier unpaid one) with this payment; a negative one is a refund. */
    private void settle(Car car, double paid, long out, String user, String remark) {
        if (car.statue == 1) {
            car.statue = 2;
            car.out = out;
            car.outUser = user == null ? "" : user;
            car.remark = remark == null || remark.trim().isEmpty() ? car.remark : remark;
            freeSpace(car);
        }
        car.money = car.amount + paid;
        car.debt = 0;
        car.chargeStatue = 1;
        pay(car, paid);
    }

    private JsonObject markLeft(Map<String, String> p) {
        Car car = cars.get(p.get("id"));
        if (car == null || car.statue != 1) {
            return fail("park_car_exist_err", "未找到在场车辆");
        }
        car.statue = 3;
        car.out = System.currentTimeMillis();
        car.outUser = p.get("out_uId");
        car.remark = p.get("out_remark");
        car.money = fee(car, car.out);
        car.debt = "1".equals(p.get("isPursue")) ? Math.max(0, car.money - car.amount) : 0;
        freeSpace(car);
        if ("1".equals(p.get("isAdd")) && !listed(car.parkId, car.carNo, 1)) {
            carLists.add(obj("carNo", car.carNo, "createtime", format(car.out), "phone", "", "type", "1", "parkId", car.parkId));
        }
        return ok("");
    }

    private JsonObject queryCars(Map<String, String> p) {
        long start = parseTime(p.get("stime"));
        long end = parseTime(p.get("etime"));
        String staff = p.get("staffId") == null ? "" : p.get("staffId");
        String key = p.get("carNo") == null ? "" : p.get("carNo");
        List<Car> found = new ArrayList<>();
        for (Car car : cars.values()) {
            Park park = parks.get(car.parkId);
            long time = car.statue == 1 ? car.in : car.out;
            boolean plate = key.isEmpty();
            for (String piece : key.split(",")) {
                plate |= !piece.isEmpty() && car.carNo.contains(piece);
            }
            if (park != null && park.owner.equals(p.get("userId")) && p.get("type").equals("" + car.statue) && plate
                    && (start <= 0 || time >= start) && (end <= 0 || time <= end)
                    && (staff.isEmpty() || staff.equals(car.inUser) || staff.equals(car.outUser))) {
                found.add(car);
            }
        }
        Collections.reverse(found);
        int page = Math.max(1, number(p.get("pageIndex")));
        int size = Math.max(1, number(p.get("pageSize")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            data.add(carJson(found.get(i)));
        }
        return ok(obj("pageIndex", "" + page, "pageSize", "" + size, "total", "" + found.size(), "imagePath", imagePath, "data", data));
    }

    private JsonObject carJson(Car car) {
        return obj("id", car.id, "carNo", car.carNo, "remark", car.remark, "intime", format(car.in),
                "outime", car.out > 0 ? format(car.out) : "", "appletqrUrl", "", "amount", "" + car.amount,
                "money", "" + (car.statue == 1 ? fee(car, System.currentTimeMillis()) : car.money),
                "park_zone_id", car.zoneId, "park_zone_name", zoneName(car), "park_space_id", car.spaceId,
                "park_space_name", spaceName(car), "car_type", car.carType, "path", car.path,
                "in_name", userName(car.inUser), "out_name", userName(car.outUser), "charge_statue", car.chargeStatue,
                "statue", car.statue, "debt", car.debt);
    }

    /** Offline records the app sends later (UploadCarInfo rows); new ones are added, known ones updated. */
    private JsonObject upload(JsonObject data) {
        if (data.has("carInfo") && data.get("carInfo").isJsonArray()) {
            for (JsonElement item : data.getAsJsonArray("carInfo")) {
                JsonObject row = item.getAsJsonObject();
                Car car = cars.get(text(row, "id"));
                if (car == null) {
                    car = new Car();
                    car.id = text(row, "id").isEmpty() ? uuid() : text(row, "id");
                    cars.put(car.id, car);
                }
                int before = car.statue;
                car.carNo = text(row, "carNO");
                car.parkId = text(row, "parkUUID");
                car.zoneId = text(row, "parkZoneUUID");
                car.carType = text(row, "carType");
                car.in = parseTime(text(row, "enterT"));
                car.out = Math.max(0, parseTime(text(row, "exitT")));
                car.amount = money(text(row, "preAmount"));
                car.money = money(text(row, "charge"));
                car.statue = number(text(row, "state"));
                car.remark = text(row, car.statue == 1 ? "enterMark" : "exitMark");
                car.inUser = text(row, "enterOperatorUUID");
                car.outUser = text(row, "exitOperatorUUID");
                if (car.statue == 2 && before != 2) {
                    car.chargeStatue = 1;
                    pay(car, car.money - car.amount);
                }
            }
        }
        return ok("");
    }

    private Car parked(String parkId, String carNo) {
        for (Car car : cars.values()) {
            if (car.statue == 1 && car.parkId.equals(parkId) && car.carNo.equals(carNo)) {
                return car;
            }
        }
        return null;
    }

    private void freeSpace(Car car) {
        Space space = spaces.get(car.spaceId);
        if (space != null && car.id.equals(space.carId)) {
            space.status = 0;
            space.carId = "";
            space.carNo = "";
            space.intime = "";
        }
    }

    /** The fee for the stay so far by the park's stored charge rule; white-listed cars park free. */
    private double fee(Car car, long out) {
        Park park = parks.get(car.parkId);
        if (park == null || park.charge == null || listed(car.parkId, car.carNo, 2)) {
            return 0;
        }
        return ChargeCalculator.calculate(park.charge, car.in, out, carType(car));
    }

    private boolean listed(String parkId, String carNo, int type) {
        for (JsonObject row : carLists) {
            if (text(row, "parkId").equals(parkId) && text(row, "carNo").equals(carNo) && text(row, "type").equals("" + type)) {
                return true;
            }
        }
        return false;
    }

    /** 1 black list, 2 white list, 4 temporary. */
    private int cardType(Car car) {
        return listed(car.parkId, car.carNo, 1) ? 1 : listed(car.parkId, car.carNo, 2) ? 2 : 4;
    }

    private int carType(Car car) {
        return Math.max(1, number(car.carType));
    }

    /** money is what was collected at exit (negative for a refund): the stay's total less the prepay. */
    private JsonObject ticket(Car car) {
        Park park = parks.get(car.parkId);
        return obj("park_name", park == null ? "" : park.name, "zone_name", zoneName(car), "space_name", spaceName(car),
                "car_no", car.carNo, "car_type", "" + carType(car), "intime", "" + car.in, "outime", car.out > 0 ? "" + car.out : "",
                "amount", "" + car.amount, "money", "" + (car.money - car.amount), "operator_name", userName(car.out > 0 ? car.outUser : car.inUser),
                "park_tip", "", "park_zone_tip", "", "leftDay", "", "userType", "" + cardType(car), "appletqrUrl", "",
                "ad_content", new JsonArray());
    }

    private String zoneName(Car car) {
        Zone zone = zones.get(car.zoneId);
        return zone == null ? "" : zone.name;
    }

    private String spaceName(Car car) {
        Space space = spaces.get(car.spaceId);
        return space == null ? "" : space.name;
    }

    private String userName(String id) {
        User user = users.get(id);
        return user == null ? "" : user.name;
    }

    /** Keeps one image of the car ({images: URL-encoded Base64 JPEG, fileName}); returns the car's file list. */
    private String addImage(Car car, JsonObject image) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(URLDecoder.decode(text(image, "images"), "UTF-8"));
            images.put(car.zoneId + "/" + text(image, "fileName"), bytes);
            return car.path.isEmpty() ? text(image, "fileName") : car.path + "," + text(image, "fileName");
        } catch (Exception e) {
            return car.path;
        }
    }

    synchronized byte[] image(String name) {
        return images.get(name);
    }

    // ---- payments ----

    private Order newOrder(Car car, boolean exit, double money, String user) {
        Order order = new Order();
        order.id = "O" + System.currentTimeMillis() + random.nextInt(1000);
        order.carId = car.id;
        order.exit = exit;
        order.money = money;
        order.outUser = user;
        order.out = System.currentTimeMillis();
        orders.put(order.id, order);
        return order;
    }

    private String payUrl(Order order) {
        return "weixin://wxpay/bizpayurl?pr=" + order.id;
    }

    synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        if (!order.paid) {
            order.paid = true;
            Car car = cars.get(order.carId);
            if (order.exit) {
                settle(car, order.money, order.out, order.outUser, "");
            } else {
                car.amount += order.money;
                pay(car, order.money);
            }
        }
        return true;
    }

    private void pay(Car car, double amount) {
        Park park = parks.get(car.parkId);
        payments.add(new Object[]{park == null ? "" : park.owner, System.currentTimeMillis(), amount});
    }

    private JsonObject income(String owner) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long dayStart = day.getTimeInMillis();
        day.set(Calendar.DAY_OF_MONTH, 1);
        long monthStart = day.getTimeInMillis();
        double all = 0, month = 0, today = 0;
        for (Object[] payment : payments) {
            if (payment[0].equals(owner)) {
                double amount = (Double) payment[2];
                long time = (Long) payment[1];
                all += amount;
                month += time >= monthStart ? amount : 0;
                today += time >= dayStart ? amount : 0;
            }
        }
        return ok(obj("all_money", "" + all, "month_money", "" + month, "day_money", "" + today));
    }

    // ---- appointments ----

    synchronized String addAppointment(String parkId, String plate, String arriveTime) {
        Appointment appointment = new Appointment();
        appointment.ID = uuid();
        appointment.parkId = parkId;
        appointment.PlateNumber = plate;
        appointment.predict_arrive_time = arriveTime;
        appointment.establish_time = format(System.currentTimeMillis());
        appointment.typename = BOOKING_NAMES[0];
        appointments.add(appointment);
        return appointment.ID;
    }

    private JsonObject listAppointments(Map<String, String> p) {
        long start = parseTime(p.get("startT"));
        long end = parseTime(p.get("endT"));
        int type = number(p.get("Type"));
        List<Appointment> found = new ArrayList<>();
        for (Appointment appointment : appointments) {
            long time = parseTime(appointment.establish_time);
            if (appointment.parkId.equals(p.get("PARK_ID")) && (type < 0 || appointment.type == type)
                    && (start <= 0 || time >= start) && (end <= 0 || time <= end)) {
                found.add(appointment);
            }
        }
        int page = Math.max(1, number(p.get("Index")));
        int size = Math.max(1, number(p.get("Count")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(gson.toJsonTree(found.get(i)));
        }
        return ok(obj("index", page, "total", found.size(), "list", list));
    }

    /** E8: type 2 confirms the booking on a space (kept locked for it), type 3 cancels it. */
    synchronized JsonObject updateBooking(Map<String, String> p) {
        for (Appointment appointment : appointments) {
            if (appointment.ID.equals(p.get("Id"))) {
                int type = number(p.get("type"));
                if (type != 2 && type != 3) {
                    return fail("booking_error", "预约状态无效");
                }
                Space old = spaces.get(appointment.spaceId);
                if (old != null && old.status == 3) {
                    old.status = 0;
                }
                Space space = type == 2 ? spaces.get(p.get("spaceId")) : null;
                if (space != null && space.status == 0) {
                    space.status = 3;
                }
                appointment.type = type;
                appointment.typename = BOOKING_NAMES[type];
                appointment.spaceId = space == null ? "" : space.id;
                appointment.truckspaceNumber = space == null ? "" : space.name;
                return ok("");
            }
        }
        return fail("booking_error", "预约不存在");
    }

    // ---- JSON and text helpers ----

    static JsonObject ok(Object result) {
        return obj("state", true, "result", result, "error", JsonNull.INSTANCE);
    }

    static JsonObject fail(String code, String message) {
        return obj("state", false, "result", "", "error", obj("code", code, "message", message));
    }

    /** An object from key, value pairs (text, numbers, booleans or JSON). */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add(key, (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty(key, (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty(key, (Boolean) value);
            } else {
                object.addProperty(key, value == null ? "" : value.toString());
            }
        }
        return object;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double money(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String uuid() {
        return UUID.randomUUID().toString();
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    /** "yyyy-M-d HH:mm:ss" (zero-padded or not); 0 when empty or unreadable. */
    private static long parseTime(String text) {
        try {
            return text == null || text.trim().isEmpty() ? 0 : new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(text.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
