/*
 * State of the backend stand-in (see DiaryServer): what earlier calls stored, kept in memory for
 * the life of one server.
 */
package diaryserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    /** A registered user. */
    public static class User {
        public String userId;
        public String mobile;
        public String pwd;
        public String userName;
        public String userSign = "";
        public String userImg = "";
        public String sex = "";
        public String birth = "";
        public String age = "";
        public String email = "";
        public boolean vip;
        /** Points earned by tasks and spent on resources; coins come only from tasks here. */
        public int score;
        public int coins;
        /** Days (yyyy-MM-dd) the user signed in on, and the users this one follows. */
        public Set<String> signDays = new LinkedHashSet<>();
        public Set<String> cares = new LinkedHashSet<>();
        /** Users who looked at this one's page, latest last. */
        public List<String> visitors = new ArrayList<>();
        /** When each visitor last came (ms). */
        public Map<String, Long> visitTimes = new LinkedHashMap<>();
        /** Interest groups joined, and those visited (latest last). */
        public Set<String> joinedGroups = new LinkedHashSet<>();
        public List<String> visitedGroups = new ArrayList<>();
        /** Diaries and notes (by id) the user keeps as favourites. */
        public Set<String> favs = new LinkedHashSet<>();
        /** Catalog resources (by resId) the user has got, and the backgrounds kept (collected). */
        public Set<String> owned = new LinkedHashSet<>();
        public Set<String> keptBgs = new LinkedHashSet<>();
        /** Stickers kept (by resId), and the sticker packs of the editor's sticker page: the order
         *  the user sorted them in and those the user removed from it. */
        public Set<String> keptPasters = new LinkedHashSet<>();
        public List<String> packOrder = new ArrayList<>();
        public Set<String> removedPacks = new LinkedHashSet<>();
        /** Third-party accounts bound to this user: login type to the name shown. */
        public Map<String, String> binds = new LinkedHashMap<>();
        /** Tasks done, by "yyyy-MM-dd:code", to hold each task to its daily limit. */
        public Map<String, Integer> tasksDone = new LinkedHashMap<>();
        /** The four-digit code that locks the user's secret diary books ("" for none). */
        public String bookPwd = "";
        /** The achievement (catalog grade code) the user wears ("" for none). */
        public String grade = "";
        /** Signed-in devices: hashed IMEI to the phone model the app reports. */
        public Map<String, String> devices = new LinkedHashMap<>();
        /** Users this one has blocked, and message kinds switched on (1) or off (0). */
        public Set<String> blacks = new LinkedHashSet<>();
        public Map<String, Integer> switches = new LinkedHashMap<>();
        /** Users this one said "not interested" to among the recommended ones, and where one lives. */
        public Set<String> notInterested = new LinkedHashSet<>();
        public String livelocate = "";
        /** Points and coins earned and spent, oldest first. */
        public List<Entry> ledger = new ArrayList<>();
        /** Artist account: the Alipay account bound for withdrawals, its password as sent (MD5),
         *  the income from sales and the withdrawals made, in cents, latest last. */
        public String alipayName = "";
        public String alipayAccount = "";
        public String cashPwd = "";
        public int income;
        public List<Integer> withdrawals = new ArrayList<>();
        /** When each withdrawal was asked for (ms), and the sales the income came from (desc: the
         *  template sold, amount: what it earned in cents). */
        public List<Long> withdrawTimes = new ArrayList<>();
        public List<Entry> sales = new ArrayList<>();
        /** The artist application as sent (null for none), whether it was accepted, and the
         *  templates submitted or saved as drafts, by id, with their fields as sent. */
        public Map<String, String> artistApply;
        public boolean artist;
        public Map<String, Map<String, String>> matters = new LinkedHashMap<>();
        /** What the user unlocked with points ("cover": the custom book cover, "video": longer
         *  videos), and the photo cut-outs made so far. */
        public Set<String> unlocked = new LinkedHashSet<>();
        public int cutouts;
    }

    /** One change of a user's points ("score") or coins ("coin"): amount signed, what for, when. */
    public static class Entry {
        public String kind;
        public int amount;
        public String desc;
        public long time = System.currentTimeMillis();

        public Entry(String kind, int amount, String desc) {
            this.kind = kind;
            this.amount = amount;
            this.desc = desc;
        }
    }

    /** A diary page or a note, as saved by its author. */
    public static class Diary {
        public String id;
        public String userId;
        public String albumId = "";
        /** "diary" or "note"; kind is what it holds: "diary", "image" or "video". */
        public String showCate = "diary";
        public String kind = "diary";
        public String title = "";
        public String brief = "";
        public String img = "";
        /** The page's items as the editor saved them (JSON). */
        public String content = "";
        public int width = 750;
        public int height = 1000;
        /** A note's picture sizes as comma lists paired with img ("" for a diary). */
        public String widths = "";
        public String heights = "";
        public boolean open = true;
        public long time = System.currentTimeMillis();
        public Set<String> likes = new LinkedHashSet<>();
        public int comments;
        public int shares;
        /** Tastes, topics and interest groups (catalog ids) the author filed it under. */
        public Set<String> tastes = new LinkedHashSet<>();
        public Set<String> topics = new LinkedHashSet<>();
        public Set<String> groups = new LinkedHashSet<>();
        /** The campaign (catalog webPages id, cate "act") it was posted to, or "". */
        public String campaign = "";
        /** The dynamic effect (catalog resId of type "effect") the page plays, or "". */
        public String effect = "";
    }

    /** A diary book (album) of a user. */
    public static class Book {
        public String id;
        public String userId;
        public String name = "";
        public String cover = "";
        public String coverName = "";
        public String coverCode = "";
        public String isPublic = "1";
        public String pwd = "";
        public long time = System.currentTimeMillis();
        /** A shared book is written by its members; its owner (userId) is the admin. */
        public boolean shared;
        public Set<String> members = new LinkedHashSet<>();
        /**
         * Who may invite: 1 (a new book's setting) lets members invite straight away, 0 sends a
         * member's invitation to the admin, who agrees to it or not first.
         */
        public int ivtAuthority = 1;
        /** The catalog id of the music the book plays ("" for none). */
        public String musicId = "";
    }

    /** A message to a user; read once the user lists it. */
    public static class Message {
        public String id;
        public String to;
        public String from;
        public String type = "";
        public String text = "";
        /** The diary or note it is about, if any, and the comment it answers, if any. */
        public String relaCode = "";
        public String commentId = "";
        public boolean read;
        public long time = System.currentTimeMillis();
    }

    /** A comment on a diary (relaCode), or a reply to one (parentId set). */
    public static class Comment {
        public String id;
        public String relaCode = "";
        public String parentId = "";
        public String userId;
        public String text = "";
        public String repUserId = "";
        public String repUserName = "";
        public String atUser = "";
        public Set<String> likes = new LinkedHashSet<>();
        public long time = System.currentTimeMillis();
    }

    /** A post in a topic (a catalog "tribe"): its text and the uploaded picture keys joined by ";". */
    public static class Topic {
        public String id;
        public String tribeCode;
        public String userId;
        public String content = "";
        public String img = "";
        public long time = System.currentTimeMillis();
        public Set<String> likes = new LinkedHashSet<>();
        public int shares;
    }

    private final AtomicInteger ids = new AtomicInteger(10000);
    public final Map<String, User> users = new LinkedHashMap<>();
    /** The last verification code "sent" to each phone number, as a person would read it. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    public final Map<String, Diary> diaries = new LinkedHashMap<>();

    {
        // Two writers' public diaries, there before anyone signs up, so that a first run's home
        // feed has diaries to recommend.
        String[][] seed = {
            {"Mia", "A walk by the sea", "Wind, gulls and a cold coffee on the pier."},
            {"Leo", "First snow", "The street turned white overnight."},
            {"Mia", "Rainy Sunday", "Tea, a blanket and a long book."},
            {"Leo", "My balcony garden", "The tomatoes are finally red."},
        };
        for (String[] row : seed) {
            User author = null;
            for (User u : users.values()) {
                author = row[0].equals(u.userName) ? u : author;
            }
            if (author == null) {
                author = new User();
                author.userId = nextId();
                author.mobile = "1990000000" + users.size();
                author.userName = row[0];
                users.put(author.userId, author);
            }
            Diary d = new Diary();
            d.id = nextId();
            d.userId = author.userId;
            d.title = row[1];
            d.brief = row[2];
            d.height = 560;
            diaries.put(d.id, d);
        }
    }
    /** Diaries their authors deleted, kept in the recycle bin until restored or removed for good. */
    public final Map<String, Diary> recycled = new LinkedHashMap<>();
    public final Map<String, Book> books = new LinkedHashMap<>();
    /** Topic posts by id, oldest first. */
    public final Map<String, Topic> topics = new LinkedHashMap<>();
    /** Pictures uploaded to the storage service by key, and the upload tokens handed out. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Set<String> uploadTokens = new LinkedHashSet<>();
    public final List<Message> messages = new ArrayList<>();
    /** Chat messages: relaCode is the room of the two users, id the index in it; read once
     *  delivered to the receiver. */
    public final List<Message> chats = new ArrayList<>();
    /** Comments and replies on diaries, oldest first; reports on diaries and comments. */
    public final List<Comment> comments = new ArrayList<>();
    public final List<String> reports = new ArrayList<>();
    /** Third-party sign-ins: "logintype:loginid" to the user it made. */
    /** Error reports the app sent, and its view statistics by "type:relacode". */
    public final List<String> errors = new ArrayList<>();
    public final Map<String, Integer> stats = new LinkedHashMap<>();
    /** Ad events reported by the app, by "type:cate". */
    public final Map<String, Integer> adEvents = new LinkedHashMap<>();
    public final Map<String, String> thirdIds = new LinkedHashMap<>();
    /** The goods shop: carts, addresses, orders, used coupons and reviews (see EshopRoutes). */
    public final EshopRoutes.Shop shop = new EshopRoutes.Shop();

    public synchronized String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public synchronized User byMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User user(String userId) {
        return users.get(userId);
    }

    /** Open diaries and notes, newest first; with a user id given, only that user's. */
    public synchronized List<Diary> openDiaries(String userId) {
        List<Diary> list = new ArrayList<>();
        for (Diary d : diaries.values()) {
            if (d.open && (userId == null || userId.equals(d.userId))) {
                list.add(0, d);
            }
        }
        return list;
    }

    /** Everything a user wrote (open or not), newest first. */
    public synchronized List<Diary> diariesOf(String userId) {
        List<Diary> list = new ArrayList<>();
        for (Diary d : diaries.values()) {
            if (userId.equals(d.userId)) {
                list.add(0, d);
            }
        }
        return list;
    }

    /** A user's own diary books (not the shared ones). */
    public synchronized List<Book> booksOf(String userId) {
        List<Book> list = new ArrayList<>();
        for (Book b : books.values()) {
            if (!b.shared && userId.equals(b.userId)) {
                list.add(b);
            }
        }
        return list;
    }

    public synchronized int fansOf(String userId) {
        int n = 0;
        for (User u : users.values()) {
            if (u.cares.contains(userId)) {
                n++;
            }
        }
        return n;
    }

    /** Likes a user's diaries have received. */
    public synchronized int likesOf(String userId) {
        int n = 0;
        for (Diary d : diaries.values()) {
            if (userId.equals(d.userId)) {
                n += d.likes.size();
            }
        }
        return n;
    }

    /** The messages of one kind to a user, oldest first. */
    public synchronized List<Message> messagesTo(String userId, String type) {
        List<Message> mine = new ArrayList<>();
        for (Message m : messages) {
            if (userId.equals(m.to) && m.type.equals(type)) {
                mine.add(m);
            }
        }
        return mine;
    }

    public synchronized int unread(String userId) {
        int n = 0;
        for (Message m : messages) {
            if (userId.equals(m.to) && !m.read) {
                n++;
            }
        }
        return n;
    }
}
