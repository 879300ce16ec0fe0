package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

import stubserver.State.*;

/**
 * Stand-in for the HWDJ app's server (useraction.aspx, smsaction.aspx and its web pages), which
 * can't be had. It does the work of every action the app sends from the in-memory State, loaded
 * from the seed file (system property hwdj.seed, default stubs/seed.json). Nothing is sent by SMS,
 * no billing is done (orders stay unpaid) and the signature "singend" is not checked.
 * Run: main() on the port of system property hwdj.port (default 8090); tests call start(0).
 */
public class HwdjServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final State state;
    private final HttpServer http;
    private final Random rnd = new Random();

    private HwdjServer(State state, HttpServer http) {
        this.state = state;
        this.http = http;
    }

    public static HwdjServer start(int port) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("hwdj.seed", "stubs/seed.json"))),
                StandardCharsets.UTF_8);
        // "{day}" / "{day-2}" in the seed stand for today's date / two days ago
        Matcher m = Pattern.compile("\\{day([+-]\\d+)?\\}").matcher(seed);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1))).toString());
        }
        m.appendTail(sb);
        HwdjServer s = new HwdjServer(GSON.fromJson(sb.toString(), State.class),
                HttpServer.create(new InetSocketAddress(port), 0));
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(Integer.getInteger("hwdj.port", 8090)).getDomain());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getDomain() {
        return "http://localhost:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public User user(String id) {
        return first(state.users, u -> u.id.equals(id));
    }

    public User userByPhone(String phone) {
        return first(state.users, u -> u.userphone.equals(phone));
    }

    public Room room(String id) {
        return first(state.rooms, r -> r.id.equals(id));
    }

    // ------------------------------------------------------------------ transport

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/useraction.aspx") || path.equals("/smsaction.aspx")) {
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(action(q, body)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/upload/") && state.uploads.containsKey(path.substring(8).replace(".png", ""))) {
                byte[] img = state.uploads.get(path.substring(8).replace(".png", ""));
                send(ex, 200, img.length > 1 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8 ? "image/jpeg" : "image/png", img);
            } else if (path.equals("/download/HWDJ.apk")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        "HWDJ update from the server stand-in: not a signed APK.".getBytes(StandardCharsets.UTF_8));
            } else {
                String page = page(path, q);
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? html("404", "页面不存在") : page).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    /** The value of form field name in a multipart body, or null. */
    private static String formField(byte[] body, String name) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int i = s.indexOf("name=\"" + name + "\"");
        if (i < 0) return null;
        int start = s.indexOf("\r\n\r\n", i) + 4;
        int end = s.indexOf("\r\n--", start);
        return s.substring(start, end < 0 ? s.length() : end).trim();
    }

    // ------------------------------------------------------------------ actions

    private Object action(Map<String, String> q, byte[] body) {
        String a = q.getOrDefault("action", "");
        User u = user(q.getOrDefault("userid", ""));
        // the password and the SMS code come in the form-encoded body, not in the address
        Map<String, String> form = a.startsWith("userlogin") || a.equals("userreginfo")
                ? query(new String(body, StandardCharsets.UTF_8)) : Map.of();
        if (a.equals("sendcodetophone")) {
            String code = String.valueOf(100000 + rnd.nextInt(900000));
            state.smsCodes.put(q.get("phonenumber"), code);
            return ok("验证码已发送", List.of(m("codenumber", code)));
        } else if (a.equals("userreginfo")) {
            String top = q.getOrDefault("usertopnumber", "0");
            top = top.isEmpty() || top.equals("0") ? "" : top;
            if (userByPhone(q.get("userphone")) != null) return err(-1, "该手机号已注册");
            if (!smsCodeMatches(q.get("userphone"), form)) return err(-1, "验证码错误");
            if (!top.isEmpty() && user(top) == null) return err(-1, "邀请码不存在");
            User n = new User();
            do n.id = String.valueOf(100000 + rnd.nextInt(900000)); while (user(n.id) != null);
            n.userphone = q.get("userphone");
            n.userpass = form.get("userpass");
            n.username = "用户" + n.id;
            n.topid = top;
            n.regtime = now();
            state.users.add(n);
            return ok("注册成功", null);
        } else if (a.equals("userlogin")) {
            User l = userByPhone(q.get("userphone"));
            if (l == null) return err(-1, "该手机号未注册");
            if (!l.userpass.equals(form.get("userpass"))) return err(-1, "密码错误");
            return ok("登录成功", List.of(m("id", l.id, "userphone", l.userphone, "username", l.username)));
        } else if (a.equals("userloginpassreset")) {
            User l = userByPhone(q.get("userphone"));
            if (l == null) return err(-1, "该手机号未注册");
            if (!smsCodeMatches(l.userphone, form)) return err(-1, "验证码错误");
            l.userpass = form.get("userpass");
            return ok("密码修改成功", null);
        } else if (a.equals("getgamesinfo")) {
            Map<String, Object> r = ok("成功", state.games);
            r.put("banner", map(state.banners, b -> m("imgurl", getDomain() + "img/banner" + b.id + ".png",
                    "h5url", getDomain() + "banner.aspx?id=" + b.id)));
            return r;
        } else if (a.equals("getroomstypeinfo")) {
            return list(map(filter(state.roomTypes, t -> t.gamesid.equals(q.get("gamesid"))), t -> m("id", t.id,
                    "signsum", filter(state.signups, s -> room(s.roomsid).roomstypeid.equals(t.id)).size(),
                    "roomsname", t.roomsname, "roomstype", t.roomstype)), "暂无房间类型");
        } else if (a.equals("getroomslist")) {
            return list(map(filter(state.rooms, r -> r.roomstypeid.equals(q.get("roomstypeid"))), r -> m("id", r.id,
                    "roomstype", type(r).roomstype, "roomsaction", r.roomsaction, "strattime", r.strattime,
                    "roomstitle", r.roomstitle, "roomspach", roomImg(r), "signsum", signed(r).size(),
                    "allsum", r.allsum, "roomsname", r.roomsname)), "暂无房间");
        } else if (a.equals("getroomsinfo")) {
            return roomsInfo(room(q.get("roomsid")), q.getOrDefault("userid", ""));
        } else if (a.equals("signrooms") || a.equals("outrooms")) {
            return a.equals("signrooms") ? signRoom(room(q.get("roomsid")), u) : outRoom(room(q.get("roomsid")), u);
        } else if (a.equals("get_app_code_adi")) {
            String code = System.getProperty("hwdj.app.code", "1");
            return ok("成功", List.of(m("code", code, "code_name", "v" + code,
                    "code_up_url", getDomain() + "download/HWDJ.apk")));
        } else if (u == null) {
            return err(-1, "用户不存在");
        }
        return userAction(a, u, q, body);
    }

    /** The code sent to this phone by sendcodetophone is the one the user typed. */
    private boolean smsCodeMatches(String phone, Map<String, String> form) {
        return state.smsCodes.containsKey(phone) && state.smsCodes.get(phone).equals(form.get("codenumber"));
    }

    private Object userAction(String a, User u, Map<String, String> q, byte[] body) {
        Predicate<Owned> mine = o -> u.id.equals(o.userid);
        switch (a) {
            case "getuserinfo":
                User top = user(u.topid);
                return ok("成功", List.of(m("id", u.id, "userphone", u.userphone, "username", u.username,
                        "usermoney", num(u.usermoney), "usercost", num(u.usercost), "uservip", u.uservip,
                        "userstatus", u.userstatus, "userpach", u.userpach, "usertopname", top == null ? "" : top.username,
                        "usertruename", u.usertruename, "usersex", u.usersex)));
            case "updateuserinfo":
                u.username = q.get("username");
                u.usertruename = q.get("usertruename");
                u.usersex = q.get("usersex");
                return ok("修改成功", null);
            case "updatetouxiang":
                String img = formField(body, "imgconter");
                if (img == null || img.isEmpty()) return err(-1, "上传失败");
                state.uploads.put(u.id, Base64.getMimeDecoder().decode(img));
                u.userpach = getDomain() + "upload/" + u.id + ".png";
                return ok("头像上传成功", null);
            case "getgamesnike":
                Nike n = nike(u.id, q.get("gamesid"));
                return ok("成功", List.of(m("gamesid", q.get("gamesid"), "nikewechat", n == null ? "" : n.nikewechat,
                        "nikeqq", n == null ? "" : n.nikeqq)));
            case "bindgamesnike":
                Nike b = nike(u.id, q.get("gamesid"));
                if (b == null) {
                    b = new Nike();
                    b.userid = u.id;
                    b.gamesid = q.get("gamesid");
                    state.nikes.add(b);
                }
                if (!"0".equals(q.get("nikewechat"))) b.nikewechat = q.get("nikewechat");
                if (!"0".equals(q.get("nikeqq"))) b.nikeqq = q.get("nikeqq");
                return ok("绑定成功", null);
            case "getbankinfo":
                if (u.banknumber.isEmpty()) return err(-1, "暂未绑定银行卡");
                return ok("成功", List.of(m("bankname", u.bankname, "banknumber", u.banknumber, "username", u.bankuser)));
            case "bindbankinfo":
                u.bankname = q.get("bankname");
                u.banknumber = q.get("banknumber");
                u.bankuser = q.get("username");
                return ok("银行卡绑定成功", null);
            case "sendpay":
                BigDecimal pay = new BigDecimal(q.get("paymoney"));
                if (u.banknumber.isEmpty()) return err(-1, "请先绑定银行卡");
                if (pay.compareTo(u.usermoney) > 0) return err(-1, "提现金额超过可提现余额");
                u.usermoney = u.usermoney.subtract(pay);
                Withdrawal w = new Withdrawal();
                w.id = String.valueOf(state.withdrawals.size() + 1);
                w.userid = u.id;
                w.case_number = "TX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + w.id;
                w.paymoney = num(pay);
                w.cardname = u.bankuser;
                w.cardnumber = u.banknumber;
                w.bankname = u.bankname;
                w.paytime = now();
                w.txcimt = "审核中";
                state.withdrawals.add(w);
                log(state.moneyLogs, u, pay.negate(), "提现", "金币");
                return ok("提现申请已提交", null);
            case "getpaylist":
                return list(newest(filter(state.withdrawals, mine)), "暂无提现记录");
            case "getmoneylog":
            case "getcostlog":
                return list(map(newest(filter(a.equals("getmoneylog") ? state.moneyLogs : state.costLogs, mine)), l -> m(
                        "add_money", (l.add_money.signum() >= 0 ? "+" : "") + num(l.add_money), "money_ly", l.money_ly,
                        "add_time", l.add_time, "add_cimt", l.add_cimt)), "暂无记录");
            case "getsigninfo":
                return list(map(newest(filter(state.signups, mine)), s -> {
                    Room r = room(s.roomsid);
                    return m("signtime", s.signtime, "roomsname", r.roomsname, "roomsaction", r.roomsaction,
                            "roomstype", type(r).roomstype, "nikename", nikename(u.id, type(r).gamesid));
                }), "暂无报名记录");
            case "getsuclog":
                return list(map(newest(filter(state.results, mine)), s -> {
                    Room r = room(s.roomsid);
                    String g = type(r).gamesid;
                    return m("signtime", s.signtime, "roomstype", type(r).roomstype, "killsum", s.killsum,
                            "topnumber", s.topnumber, "breakcost", s.breakcost, "roomsaction", r.roomsaction,
                            "nikename", nikename(u.id, g), "gamesname", first(state.games, x -> x.id.equals(g)).gamesname);
                }), "暂无战绩");
            case "getcachlist":
                return list(map(newest(filter(state.tickets, mine)), t -> m("costprice", t.costprice, "buytime", t.buytime,
                        "usetime", t.usetime, "usestatus", t.usestatus, "getly", t.getly, "cachname", cach(t.cachid).cachname)),
                        "暂无门票");
            case "getcach":
                Map<String, Object> r = m("status", 0, "msg", "成功");
                r.put("userdata", List.of(m("usermoney", num(u.usermoney), "usercost", num(u.usercost))));
                r.put("cachdata", state.cachs);
                return r;
            case "buycach":
                Cach c = cach(q.get("cachid"));
                if (c == null) return err(-1, "门票不存在");
                BigDecimal price = new BigDecimal(c.cachcost);
                if (u.usercost.compareTo(price) < 0) return err(-2, "钻石不足，请先充值");
                u.usercost = u.usercost.subtract(price);
                Ticket t = new Ticket();
                t.id = String.valueOf(state.tickets.size() + 1);
                t.userid = u.id;
                t.cachid = c.id;
                t.costprice = c.cachcost;
                t.buytime = now();
                t.getly = "钻石购买";
                state.tickets.add(t);
                log(state.costLogs, u, price.negate(), "购买" + c.cachname, "钻石");
                return ok("购买成功", null);
            case "getpayinfo":
                return payInfo(u, q.get("paymoney"), q.get("paytype"));
            case "getmyteam":
                return team(u);
            default:
                return err(-1, "未知的操作: " + a);
        }
    }

    private Object roomsInfo(Room r, String userid) {
        if (r == null) return err(-1, "房间不存在");
        RoomType t = type(r);
        String data = "gamesid=" + t.gamesid + "&roomsid=" + r.id + "&userid=" + userid;
        Map<String, Object> info = m("id", r.id, "roomstype", t.roomstype, "roomsaction", r.roomsaction,
                "signuptime", r.signuptime, "readytime", r.readytime, "strattime", r.strattime, "resulttime", r.resulttime,
                "roomstitle", r.roomstitle, "roomspach", roomImg(r), "cachname", cach(r.cachid).cachname,
                "roomstypename", t.roomsname, "roomskillmoney", r.roomskillmoney, "roomstop1", r.roomstop1,
                "roomstop2", r.roomstop2, "roomstop3", r.roomstop3, "roomscimt", r.roomscimt,
                "resultstatus", r.resultstatus, "signsum", signed(r).size(), "allsum", r.allsum,
                "issign", signUp(r, userid) == null ? 0 : 1);
        info.put("loginulr", getDomain() + "roomsJS.aspx?roomsid=" + r.id + "&data=" + URLEncoder.encode(data, StandardCharsets.UTF_8));
        Map<String, Object> res = m("status", 0, "msg", "成功", "roomsinfo", List.of(info));
        res.put("signinfo", map(signed(r), s -> {
            User su = user(s.userid);
            return m("username", su.username, "userpach", su.userpach, "nikename", nikename(su.id, t.gamesid));
        }));
        return res;
    }

    private Object signRoom(Room r, User u) {
        if (r == null || u == null) return err(-1, "房间或用户不存在");
        if (r.resultstatus != -1) return err(-1, "报名已截止");
        if (signUp(r, u.id) != null) return err(-1, "您已报名本场比赛");
        if (signed(r).size() >= r.allsum) return err(-1, "报名人数已满");
        if (nikename(u.id, type(r).gamesid).isEmpty()) return err(-3, "请先绑定本游戏的昵称");
        Ticket t = first(state.tickets, x -> x.userid.equals(u.id) && x.cachid.equals(r.cachid) && x.usestatus.equals("1"));
        if (t == null) return err(-2, "您没有可用的" + cach(r.cachid).cachname + "，请先购买");
        t.usestatus = "0";
        t.usetime = now();
        SignUp s = new SignUp();
        s.userid = u.id;
        s.roomsid = r.id;
        s.signtime = t.usetime;
        s.ticketid = t.id;
        state.signups.add(s);
        return ok("报名成功", null);
    }

    private Object outRoom(Room r, User u) {
        SignUp s = r == null || u == null ? null : signUp(r, u.id);
        if (s == null || r.resultstatus != -1) return err(-1, s == null ? "您未报名本场比赛" : "比赛已开始，无法退出");
        state.signups.remove(s);
        Ticket t = first(state.tickets, x -> x.id.equals(s.ticketid));
        if (t != null) {
            t.usestatus = "1";
            t.usetime = "";
        }
        return ok("已退出比赛，门票已退回", null);
    }

    private Object payInfo(User u, String paymoney, String paytype) {
        Order o = new Order();
        o.id = String.valueOf(state.orders.size() + 1);
        o.userid = u.id;
        o.paymoney = paymoney;
        o.paytype = paytype;
        o.time = now();
        o.status = "未支付";
        state.orders.add(o);
        int cents = new BigDecimal(paymoney).movePointRight(2).intValue();
        if ("1".equals(paytype)) {
            Map<String, Object> req = m("packageValue", "Sign=WXPay", "prepayid", "stub" + o.id,
                    "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            return ok("订单已创建", List.of(m("totalAmount", String.valueOf(cents), "msgType", "wx.appPreOrder",
                    "responseTimestamp", o.time, "errCode", "SUCCESS", "merOrderId", o.id, "targetSys", "WXPay",
                    "appPayRequest", req)));
        }
        String qr = getDomain() + "payorder.aspx?orderid=" + o.id;
        return ok("订单已创建，请在支付页完成支付", List.of(m("status", "WAIT_BUYER_PAY", "errCode", "SUCCESS",
                "msgType", "bills.getQRCode", "totalAmount", cents, "qrCode", qr, "appPayRequest", m("qrCode", qr),
                "responseTimestamp", o.time, "merOrderId", o.id)));
    }

    private Object team(User u) {
        List<User> one = invited(List.of(u)), two = invited(one), both = new ArrayList<>(one);
        both.addAll(two);
        User top = user(u.topid);
        String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
        String month = today.substring(0, 7), lastMonth = LocalDate.now().minusMonths(1).toString().substring(0, 7);
        Map<String, Object> info = m("id", u.id, "username", u.username, "userpach", u.userpach,
                "usermoney", num(u.usermoney), "daymoney", earned(u, today), "monthmoney", earned(u, month),
                "monthlostmoney", earned(u, lastMonth), "temasum", String.valueOf(both.size()),
                "dayreg", String.valueOf(filter(both, x -> x.regtime.startsWith(today)).size()),
                "daylostreg", String.valueOf(filter(both, x -> x.regtime.startsWith(yesterday)).size()),
                "usertopname", top == null ? "" : top.username);
        info.put("usertoppach", top == null ? "" : top.userpach);
        Map<String, Object> r = m("status", 0, "msg", "成功", "teaminfo", List.of(info));
        r.put("onedata", map(one, this::member));
        r.put("twodata", map(two, this::member));
        return r;
    }

    private Map<String, Object> member(User x) {
        List<User> one = invited(List.of(x));
        return m("id", x.id, "username", x.username, "usertime", x.regtime, "userpach", x.userpach,
                "teamsum", one.size() + invited(one).size());
    }

    private List<User> invited(List<User> tops) {
        return filter(state.users, x -> tops.stream().anyMatch(t -> t.id.equals(x.topid)));
    }

    /** Coins earned by u in the period whose times start with prefix. */
    private String earned(User u, String prefix) {
        return num(filter(state.moneyLogs, l -> l.userid.equals(u.id) && l.add_time.startsWith(prefix) && l.add_money.signum() > 0)
                .stream().map(l -> l.add_money).reduce(BigDecimal.ZERO, BigDecimal::add));
    }

    // ------------------------------------------------------------------ pages

    private String page(String path, Map<String, String> q) {
        switch (path) {
            case "/roomsJS.aspx":
                Room r = room(q.get("roomsid"));
                if (r == null) return null;
                RoomType t = type(r);
                return html(r.roomstitle, "<p>" + esc(r.roomsname) + " · " + esc(t.roomsname) + " · " + esc(t.roomstype)
                        + " · " + esc(r.roomsaction) + "</p><p>报名: " + r.signuptime + "<br>准备: " + r.readytime
                        + "<br>开始: " + r.strattime + "<br>结束: " + r.resulttime + "</p><p>报名需要: "
                        + esc(cach(r.cachid).cachname) + " · 已报名 " + signed(r).size() + "/" + r.allsum
                        + "</p><p>奖励: 击杀 " + r.roomskillmoney + " /人; 第一名 " + esc(r.roomstop1) + "; 第二名 "
                        + esc(r.roomstop2) + "; 第三名 " + esc(r.roomstop3) + "</p><h4>比赛规则</h4><p>" + esc(t.rules) + "</p>");
            case "/agent/agentIndex.aspx":
                User u = user(q.get("userid"));
                if (u == null) return null;
                List<User> one = invited(List.of(u)), two = invited(one);
                return html("代理中心", "<p>" + esc(u.username) + " (邀请码 " + u.id + ")<br>金币: " + num(u.usermoney)
                        + "<br>今日收益: " + earned(u, LocalDate.now().toString()) + "</p><h4>一级成员 (" + one.size()
                        + ")</h4>" + members(one) + "<h4>二级成员 (" + two.size() + ")</h4>" + members(two));
            case "/payorder.aspx":
                Order o = first(state.orders, x -> x.id.equals(q.get("orderid")));
                if (o == null) return null;
                return html("充值订单 " + o.id, "<p>金额: ￥" + esc(o.paymoney) + "<br>下单时间: " + o.time + "<br>状态: "
                        + o.status + "</p><p>支付通道暂不可用，订单未支付。</p>");
            case "/banner.aspx":
                Banner b = first(state.banners, x -> x.id.equals(q.get("id")));
                return b == null ? null : html(b.title, "<p>" + esc(b.text) + "</p>");
            default:
                String name = path.substring(1).replace(".aspx", "");
                String[] info = state.pages.get(name);
                return info == null ? null : html(info[0], info[1]);
        }
    }

    private static String members(List<User> users) {
        return "<ul>" + users.stream().map(x -> "<li>" + esc(x.username) + " · " + x.regtime + "</li>")
                .collect(Collectors.joining()) + "</ul>";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A small generated picture, its colours taken from seed. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 160; y++) {
                img.setRGB(x, y, ((x + y) / 40) % 2 == 0 ? seed & 0xFFFFFF : ~seed & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    private RoomType type(Room r) {
        return first(state.roomTypes, t -> t.id.equals(r.roomstypeid));
    }

    private Cach cach(String id) {
        return first(state.cachs, c -> c.id.equals(id));
    }

    private List<SignUp> signed(Room r) {
        return filter(state.signups, s -> s.roomsid.equals(r.id));
    }

    private SignUp signUp(Room r, String userid) {
        return first(state.signups, s -> s.roomsid.equals(r.id) && s.userid.equals(userid));
    }

    private Nike nike(String userid, String gamesid) {
        return first(state.nikes, n -> n.userid.equals(userid) && n.gamesid.equals(gamesid));
    }

    /** The user's nickname for that game (WeChat one first), "" when none is bound. */
    private String nikename(String userid, String gamesid) {
        Nike n = nike(userid, gamesid);
        return n == null ? "" : !n.nikewechat.isEmpty() ? n.nikewechat : n.nikeqq;
    }

    private String roomImg(Room r) {
        return getDomain() + "img/game" + type(r).gamesid + ".png";
    }

    private void log(List<Log> logs, User u, BigDecimal amount, String what, String cimt) {
        Log l = new Log();
        l.userid = u.id;
        l.add_money = amount;
        l.money_ly = what;
        l.add_time = now();
        l.add_cimt = cimt;
        logs.add(l);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String num(BigDecimal d) {
        return d.stripTrailingZeros().toPlainString();
    }

    private static <T> T first(List<T> list, Predicate<? super T> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    private static <T> List<T> filter(List<T> list, Predicate<? super T> p) {
        return list.stream().filter(p).collect(Collectors.toList());
    }

    private static <T> List<Object> map(List<T> list, java.util.function.Function<T, Object> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }

    private static <T> List<T> newest(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return m("status", 0, "msg", msg, "data", data);
    }

    private static Map<String, Object> err(int status, String msg) {
        return m("status", status, "msg", msg);
    }

    /** The list as data, or -1 with msg when it is empty (the screens then show their empty view). */
    private static Map<String, Object> list(List<?> data, String emptyMsg) {
        return data.isEmpty() ? err(-1, emptyMsg) : ok("成功", data);
    }
}
