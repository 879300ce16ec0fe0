package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the data of the HWDJ app's server (the real server can't be had): the whole state
 * the stand-in HwdjServer works on, kept in memory. It is loaded from the plain seed file
 * stubs/seed.json at start (field names as in that file) and changed only by the actions.
 */
public class State {

    /** A record that belongs to one user. */
    public static class Owned {
        public String userid;
    }

    public static class Game {
        public String id, gamesname, gamesstatus;
    }

    /** A room type; rules is the text of its rules page. */
    public static class RoomType {
        public String id, gamesid, roomsname, roomstype, rules;
    }

    /** resultstatus: -1 open, 0 started, 1 playing, 2 ended, 3 void; cachid: the ticket kind signing up takes. */
    public static class Room {
        public String id, roomstypeid, roomsname, roomstitle, roomsaction, signuptime, readytime, strattime,
                resulttime, cachid, roomskillmoney, roomstop1, roomstop2, roomstop3, roomscimt;
        public int resultstatus, allsum;
    }

    /** An entry of the ticket catalogue (CachDataEntity). */
    public static class Cach {
        public String id, cachname, cachmoney, cachcost, cachtop, cachpach;
    }

    public static class Banner {
        public String id, title, text;
    }

    /** topid: the referrer's id ("" for none); usermoney: coins; usercost: diamonds; bank* empty = no card. */
    public static class User {
        public String id, userphone, userpass, username, usertruename = "", usersex = "", userpach = "",
                topid = "", regtime, bankname = "", banknumber = "", bankuser = "";
        public BigDecimal usermoney = BigDecimal.ZERO, usercost = BigDecimal.ZERO;
        public int uservip, userstatus;
    }

    /** A user's nicknames for one game. */
    public static class Nike extends Owned {
        public String gamesid, nikewechat = "", nikeqq = "";
    }

    /** ticketid: the ticket the sign-up used (null for seeded ones without one). */
    public static class SignUp extends Owned {
        public String roomsid, signtime, ticketid;
    }

    public static class Result extends Owned {
        public String roomsid, signtime, killsum, topnumber, breakcost;
    }

    /** A ticket a user owns; usestatus "0" used, "1" unused. */
    public static class Ticket extends Owned {
        public String id, cachid, costprice, buytime, usetime = "", usestatus = "1", getly;
    }

    /** A line of a user's coin (moneyLogs) or diamond (costLogs) history. */
    public static class Log extends Owned {
        public String money_ly, add_time, add_cimt;
        public BigDecimal add_money;
    }

    public static class Withdrawal extends Owned {
        public String id, case_number, paymoney, cardname, cardnumber, bankname, paytime, txcimt;
    }

    /** A recharge order; status stays "未支付" (billing can't be had). */
    public static class Order extends Owned {
        public String id, paymoney, paytype, time, status;
    }

    public List<Game> games = new ArrayList<>();
    public List<RoomType> roomTypes = new ArrayList<>();
    public List<Room> rooms = new ArrayList<>();
    public List<Cach> cachs = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Nike> nikes = new ArrayList<>();
    public List<SignUp> signups = new ArrayList<>();
    public List<Result> results = new ArrayList<>();
    public List<Ticket> tickets = new ArrayList<>();
    public List<Log> moneyLogs = new ArrayList<>();
    public List<Log> costLogs = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    /** Info pages by name (userprotocol, userprivacy, rechargepro, customer): title and HTML body. */
    public Map<String, String[]> pages = new HashMap<>();
    /** Last SMS code sent to each phone. */
    public Map<String, String> smsCodes = new HashMap<>();
    /** Uploaded avatars by user id. */
    public Map<String, byte[]> uploads = new HashMap<>();
}
