/*
 * Part of a stand-in for the app's web service (a stub, not the real service).
 * Holds the data of data.json plus everything the app posts, and answers each operation by name.
 * Times in the data are relative to the moment the server starts ("Day" + "Time", or "Minutes"),
 * and the state of every match (fixture, playing, half time, finished) follows the clock.
 */
package stubs.server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class ScoreStore {
    static final String IMG = "http://img.scoreapp.example/img/";
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter HOUR_DAY = DateTimeFormatter.ofPattern("HH:mm dd/MM");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String[] KINDS = {"MatchId", "TopicId", "ArticleId"};
    private static final String[] CUSTOMER_KEYS = {"CustomerId", "NickName", "Password", "FullName", "Email",
        "Mobile", "GenderId", "DateOfBirth", "FanClubId", "ProvinceId", "Balance", "Avatar", "Address"};
    private static final int PAGE = 10;
    private static final int FINISHED = 1000;

    /**
     * Every time in the data is laid out from this minute, so each start replays the same matches
     * at the same offsets. All state lives in these fields, so nothing is kept across restarts.
     */
    private final LocalDateTime start = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
    private final List<Map<String, Object>> leagues, matches, clips, categories, articles, topics, comments,
        customers, predictions, inbox, systemMessages;
    private final Map<String, Object> ad, offer;
    private final Map<Long, Map<String, Object>> teams = new HashMap<>();
    private final Map<Long, Map<String, Object>> seasons = new HashMap<>();
    private final Map<Long, Map<String, Object>> rounds = new LinkedHashMap<>();
    private final Map<Long, String> followed = new TreeMap<>();
    private final Map<Long, String> deviceTokens = new TreeMap<>();
    private final Map<Long, Long> notifySettings = new TreeMap<>();
    private final Set<Long> deletedInbox = new TreeSet<>();
    private final Set<String> readSystemMessages = new TreeSet<>();
    private long nextId = 5001;
    private long nextCustomerId = 501;

    ScoreStore(Map<String, Object> data) {
        leagues = list(data, "Leagues");
        for (Map<String, Object> league : leagues) {
            for (Map<String, Object> team : list(league, "Teams")) {
                teams.put(num(team, "TeamId"), team);
            }
            for (Map<String, Object> season : list(league, "Seasons")) {
                season.put("LeagueId", league.get("LeagueId"));
                seasons.put(num(season, "SeasonId"), season);
                for (Map<String, Object> round : list(season, "Rounds")) {
                    round.put("LeagueId", league.get("LeagueId"));
                    round.put("SeasonId", season.get("SeasonId"));
                    rounds.put(num(round, "RoundId"), round);
                }
            }
        }
        matches = list(data, "Matches");
        for (Map<String, Object> match : matches) {
            Map<String, Object> round = rounds.get(num(match, "RoundId"));
            match.put("LeagueId", round.get("LeagueId"));
            match.put("SeasonId", round.get("SeasonId"));
        }
        clips = list(data, "Clips");
        categories = list(data, "Categories");
        articles = list(data, "Articles");
        topics = list(data, "Topics");
        comments = list(data, "Comments");
        customers = list(data, "Customers");
        predictions = list(data, "Predictions");
        inbox = list(data, "Inbox");
        systemMessages = list(data, "SystemMessages");
        ad = map(data.get("Ad"));
        offer = map(data.get("Offer"));
        for (List<Map<String, Object>> timed : List.of(matches, clips, articles, topics, comments, customers,
                predictions, inbox, systemMessages)) {
            for (Map<String, Object> item : timed) {
                item.put("At", relative(item));
            }
        }
        matches.sort(Comparator.comparing(this::when));
    }

    /** Answers one operation; null when the name is unknown. */
    synchronized Object answer(String operation, List<String> a, Map<String, Object> body) {
        switch (operation.toLowerCase(Locale.ROOT)) {
            case "getallleagues": return leagueList();
            case "getseasonsbyleague": return seasonList(arg(a, 0));
            case "getroundslist": return roundList(arg(a, 0), arg(a, 1));
            // Only the first and third arguments are read here; the second is ignored. A round id
            // of 0 falls back to the current round of the league's first season.
            case "getfootballschedules": return roundMatches(arg(a, 0), arg(a, 2));
            case "getfootballresultorfeature": return resultsOrFixtures(arg(a, 0), arg(a, 1), arg(a, 2));
            case "gettodaymatchesbyleague": return todayMatches(arg(a, 0));
            case "getlivescorematches": return liveMatches(arg(a, 0), false);
            case "getplayingmatches": return liveMatches(arg(a, 0), true);
            case "getrankingtables": return standings(arg(a, 0), arg(a, 1));
            case "getmatchinfo": return matchInfo(arg(a, 0), arg(a, 1));
            case "getlivescorenotifycations": return notifications(text(a, 0), text(a, 1));
            case "getrate": return rates(arg(a, 0));
            case "getmatchclips": return clipList(arg(a, 0));
            case "getmatchdiscussions": return matchDiscussions(arg(a, 0), arg(a, 1), arg(a, 2));
            case "gettopics": return topicList(arg(a, 0));
            // The second argument is ignored. The third argument serves both as the page number
            // and as the id of a single comment.
            case "gettopicdiscussions": return topicDiscussions(arg(a, 0), arg(a, 2));
            // The first argument, the customer, is ignored.
            case "gettopicdiscussionswithtopicinfos": return topicThread(arg(a, 1), arg(a, 2), arg(a, 3));
            case "addlikeordislike":
            case "addlikeordislikefortopiccomment": return like(arg(a, 0));
            case "addcommentformatch": return row("addCommentForMatchResult", addComment(body, "MatchId"));
            case "addcommentfortopic": return row("addCommentForTopicResult", addComment(body, "TopicId"));
            case "addcommentforarticle": return row("addCommentForArticleResult", addComment(body, "ArticleId"));
            case "getcatslist": return categoryList();
            case "getarticlelistbycatid": return articleList(arg(a, 0), arg(a, 1), arg(a, 2));
            case "getarticle": return article(arg(a, 0));
            case "getcommentsbyarticle": return articleComments(arg(a, 0), arg(a, 1), arg(a, 2));
            case "articleaddlikeordislike": return articleLike(arg(a, 0), arg(a, 1));
            case "initaccount": return newAccount();
            case "getaccount": return account(arg(a, 0));
            case "getcustomermatchpredictions": return predictionList(arg(a, 0), arg(a, 1));
            case "addvotematch": return row("addVoteMatchResult", vote(body));
            case "getinboxmessages": return inboxList(arg(a, 0), arg(a, 1));
            case "deletecustomerinboxmessage": return deleteInbox(arg(a, 0), text(a, 1));
            case "getsysteminboxmessages": return systemMessageList(arg(a, 0));
            case "getsysteminboxmessagedetail": return systemMessage(arg(a, 0), arg(a, 1));
            case "updatematchesnotifyregister": return follow(arg(a, 0), text(a, 1));
            case "updatedevicetoken": return row("updateDeviceTokenResult", deviceToken(body));
            case "registrevicenotifycation": return notifySetting(arg(a, 0), arg(a, 1));
            case "getsmsoffadvs": return removeAdsOffer(arg(a, 0));
            case "ads_getinfo": return adInfo();
            default: return null;
        }
    }

    /** A copy of one piece of the in-memory state, for tests; null for an unknown name. */
    synchronized Object state(String name) {
        switch (name) {
            case "predictions": return copy(predictions);
            case "comments": return copy(comments);
            case "customers": return copy(customers);
            case "articles": return copy(articles);
            case "followedMatches": return new TreeMap<>(followed);
            case "deviceTokens": return new TreeMap<>(deviceTokens);
            case "notifySettings": return new TreeMap<>(notifySettings);
            case "deletedInbox": return new TreeSet<>(deletedInbox);
            case "readSystemMessages": return new TreeSet<>(readSystemMessages);
            default: return null;
        }
    }

    // ---- leagues, seasons, rounds, matches

    private Map<String, Object> leagueList() {
        return row("Leagues", rows(leagues, league -> row("LeagueId", league.get("LeagueId"),
            "LeagueName", league.get("LeagueName"), "LeagueIcon", IMG + "league" + league.get("LeagueId") + ".png")));
    }

    /** Current season first; names follow today's year (a season starts in August). */
    private Map<String, Object> seasonList(long leagueId) {
        Map<String, Object> league = find(leagues, "LeagueId", leagueId);
        LocalDate today = start.toLocalDate();
        long year = today.getMonthValue() >= 8 ? today.getYear() : today.getYear() - 1;
        return row("list", rows(league == null ? List.of() : list(league, "Seasons"), season -> row("SeasonId",
            season.get("SeasonId"), "SeasonName", (year + num(season, "Year")) + "/" + (year + num(season, "Year") + 1))));
    }

    /** Newest round first, as PresentRound pages them (the rounds after the current one are past ones). */
    private Map<String, Object> roundList(long leagueId, long seasonId) {
        Map<String, Object> season = season(leagueId, seasonId);
        List<Object> out = rows(season == null ? List.of() : list(season, "Rounds"), round -> {
            List<Map<String, Object>> played = matchesOf(matches, "RoundId", num(round, "RoundId"));
            String dates = played.isEmpty() ? "" : when(played.get(0)).format(DAY) + " - "
                + when(played.get(played.size() - 1)).format(DAY);
            return row("RoundId", round.get("RoundId"), "RoundName", roundName(round), "RoundDesc", dates);
        });
        Collections.reverse(out);
        return row("List", out);
    }

    private Map<String, Object> roundMatches(long leagueId, long roundId) {
        Map<String, Object> round = roundId == 0 ? currentRound(season(leagueId, 0)) : rounds.get(roundId);
        if (round == null) {
            return row("list", new ArrayList<>());
        }
        Map<String, Object> group = group(round, "l_Matches");
        group.put("l_Matches", rows(matchesOf(matches, "RoundId", num(round, "RoundId")), m -> matchRow(m, HOUR_DAY)));
        return row("list", new ArrayList<>(List.of(group)));
    }

    /** The third argument: 1 = results (newest first), 0 = fixtures (soonest first). */
    private Map<String, Object> resultsOrFixtures(long leagueId, long seasonId, long results) {
        List<Map<String, Object>> chosen = where(matches, m -> (results == 1 ? minute(m) == FINISHED : minute(m) < 0)
            && inLeague(m, leagueId) && (seasonId == 0 || num(m, "SeasonId") == seasonId));
        if (results == 1) {
            Collections.reverse(chosen);
        }
        return row("list", groups(chosen, "RoundId", "l_Matches", HOUR_DAY));
    }

    /** One group per league asked for; a league none of whose matches qualifies has an empty match list. */
    private Map<String, Object> liveMatches(long leagueId, boolean playingOnly) {
        List<Object> out = groups(where(matches, m -> inLeague(m, leagueId) && (playingOnly ? isPlaying(m) : isToday(m))),
            "LeagueId", "l_Matches", HOUR);
        for (Map<String, Object> league : leagues) {
            long id = num(league, "LeagueId");
            if ((leagueId == 0 || leagueId == id) && out.stream().noneMatch(g -> num(map(g), "LeagueId") == id)) {
                out.add(group(currentRound(season(id, 0)), "l_Matches"));
            }
        }
        return row("list", out);
    }

    /** One group that holds today's matches of every league asked for, under the first one's round. */
    private Map<String, Object> todayMatches(long leagueId) {
        List<Map<String, Object>> today = where(matches, m -> inLeague(m, leagueId) && isToday(m));
        if (today.isEmpty()) {
            return row("list", new ArrayList<>());
        }
        Map<String, Object> group = group(rounds.get(num(today.get(0), "RoundId")), "l_Matches");
        group.put("l_Matches", rows(today, m -> matchRow(m, HOUR)));
        return row("list", new ArrayList<>(List.of(group)));
    }

    private Map<String, Object> rates(long leagueId) {
        return row("list", groups(where(matches, m -> inLeague(m, leagueId) && minute(m) != FINISHED),
            "RoundId", "l_MatchRates", HOUR_DAY));
    }

    private Map<String, Object> standings(long leagueId, long seasonId) {
        Map<String, Object> season = season(leagueId, seasonId);
        List<Object> rows = new ArrayList<>();
        if (season == null) {
            return row("TablesList", rows);
        }
        // per team: played, won, drawn, lost, goals for, goals against
        Map<Long, long[]> table = new LinkedHashMap<>();
        for (Map<String, Object> team : list(find(leagues, "LeagueId", num(season, "LeagueId")), "Teams")) {
            table.put(num(team, "TeamId"), new long[6]);
        }
        for (Map<String, Object> match : where(matchesOf(matches, "SeasonId", num(season, "SeasonId")),
                m -> minute(m) == FINISHED)) {
            int[] goals = goals(match);
            count(table.get(num(match, "Home")), goals[0], goals[1]);
            count(table.get(num(match, "Away")), goals[1], goals[0]);
        }
        List<Long> order = new ArrayList<>(table.keySet());
        order.sort(Comparator.comparingLong((Long id) -> -points(table.get(id)))
            .thenComparingLong(id -> table.get(id)[5] - table.get(id)[4])
            .thenComparingLong(id -> -table.get(id)[4])
            .thenComparing(id -> (String) teams.get(id).get("TeamName")));
        for (Long id : order) {
            long[] t = table.get(id);
            rows.add(row("RankingTableId", num(season, "SeasonId") * 100 + id, "Order", rows.size() + 1,
                "TeamName", teams.get(id).get("TeamName"), "MacthesCount", t[0], "WinMatches", t[1],
                "DrawMatches", t[2], "LossMatches", t[3], "Diffirence", t[4] - t[5], "TotalMark", points(t)));
        }
        return row("TablesList", rows);
    }

    private Map<String, Object> matchInfo(long customerId, long matchId) {
        Map<String, Object> match = find(matches, "MatchId", matchId);
        if (match == null) {
            return result(0, "Không tìm thấy trận đấu");
        }
        Map<String, Object> info = matchRow(match, HOUR_DAY);
        info.put("CustomerVoted", prediction(customerId, matchId) == null ? 0 : 1);
        info.put("LeagueName", leagueName(match));
        List<Object> home = new ArrayList<>();
        List<Object> away = new ArrayList<>();
        for (List<Object> event : happened(match)) {
            String kind = (String) event.get(2);
            (event.get(1).equals("h") ? home : away).add(row("PlayerName", event.get(3),
                "EventName", eventName(kind), "EventIcon", IMG + kind + ".png", "TimePlaying", event.get(0) + "'"));
        }
        info.put("home_MatchDetails", home);
        info.put("away_MatchDetails", away);
        List<Object> odds = odds(match);
        long[] votes = votes(match);
        long total = votes[0] + votes[1] + votes[2];
        info.put("asiaHandicap", row("Away", odds.get(2), "Handicap", odds.get(0), "Home", odds.get(1)));
        info.put("asiaHandicapStatistic", row("AwayWin", votes[2], "Draw", votes[1], "HomeWin", votes[0],
            "MatchId", matchId, "WidthPercent", total == 0 ? 0 : votes[0] * 100 / total));
        info.put("totalGoalsHandicap", row("Handicap", odds.get(3), "Over", odds.get(4), "Under", odds.get(5)));
        return info;
    }

    /** Events newer than the given ids, for parallel dash-joined lists of match ids and last event ids. */
    private Map<String, Object> notifications(String matchIds, String eventIds) {
        String[] ids = matchIds.isEmpty() ? new String[0] : matchIds.split("-");
        String[] seen = eventIds.split("-");
        List<String> keptMatches = new ArrayList<>();
        List<String> keptEvents = new ArrayList<>();
        List<Object> events = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            Map<String, Object> match = find(matches, "MatchId", parse(ids[i]));
            if (match == null) {
                continue;
            }
            long matchId = num(match, "MatchId");
            long last = i < seen.length ? parse(seen[i]) : 0;
            int[] score = new int[2];
            List<List<Object>> happened = happened(match);
            for (int k = 0; k < happened.size(); k++) {
                List<Object> event = happened.get(k);
                String kind = (String) event.get(2);
                if (kind.equals("g")) {
                    score[event.get(1).equals("h") ? 0 : 1]++;
                }
                long eventId = matchId * 10 + k + 1;
                if (eventId > last) {
                    last = eventId;
                    events.add(row("LeagueName", leagueName(match), "MatchId", matchId, "Title", eventName(kind) + "!",
                        "Message", teamName(match, "Home") + " " + score[0] + "-" + score[1] + " "
                        + teamName(match, "Away") + " (" + event.get(0) + "') " + event.get(3)));
                }
            }
            if (minute(match) != FINISHED) {
                keptMatches.add(String.valueOf(matchId));
                keptEvents.add(String.valueOf(last));
            }
        }
        return row("matchIdList", String.join("-", keptMatches), "eventIdList", String.join("-", keptEvents),
            "LivescoreNotifycations", events);
    }

    private Map<String, Object> clipList(long matchId) {
        return row("list", rows(matchesOf(clips, "MatchId", matchId), clip -> row("MediaId", clip.get("MediaId"),
            "Desc", clip.get("Desc"), "CrDateTime", stamp(clip), "ImgUrl", IMG + "clip" + clip.get("MediaId") + ".png",
            "MediaUrl", clip.get("MediaUrl"), "YoutubeCode", clip.get("YoutubeCode"))));
    }

    // ---- match clock

    private LocalDateTime relative(Map<String, Object> item) {
        if (item.containsKey("Minutes")) {
            return start.plusMinutes(num(item, "Minutes"));
        }
        return start.toLocalDate().plusDays(num(item, "Day")).atTime(LocalTime.parse((String) item.get("Time")));
    }

    private LocalDateTime when(Map<String, Object> item) {
        return (LocalDateTime) item.get("At");
    }

    private String stamp(Map<String, Object> item) {
        return when(item).format(STAMP);
    }

    private long elapsed(Map<String, Object> match) {
        return Math.floorDiv(Duration.between(when(match), LocalDateTime.now()).getSeconds(), 60);
    }

    /** Minute of play: -1 before kick-off, 45 at half time, FINISHED after the final whistle. */
    private int minute(Map<String, Object> match) {
        long e = elapsed(match);
        if (e < 0) {
            return -1;
        } else if (e >= 110) {
            return FINISHED;
        } else if (e < 45) {
            return (int) e + 1;
        } else if (e < 60) {
            return 45;
        }
        // In the second half, elapsed 70 gives minute 56 (70 - 14). From elapsed 104 the minute
        // stays at 90 until 110, when the match counts as finished, so this stub never shows added
        // time.
        return (int) Math.min(e - 14, 90);
    }

    private String status(Map<String, Object> match) {
        long e = elapsed(match);
        int minute = minute(match);
        if (minute < 0) {
            return "";
        } else if (minute == FINISHED) {
            return "FT";
        }
        return e >= 45 && e < 60 ? "HT" : minute + "'";
    }

    private boolean isPlaying(Map<String, Object> match) {
        int minute = minute(match);
        return minute >= 0 && minute != FINISHED;
    }

    private boolean isToday(Map<String, Object> match) {
        return when(match).toLocalDate().equals(LocalDate.now()) || isPlaying(match);
    }

    @SuppressWarnings("unchecked")
    private List<List<Object>> happened(Map<String, Object> match) {
        List<List<Object>> out = new ArrayList<>();
        int minute = minute(match);
        for (Object event : (List<Object>) match.get("Events")) {
            List<Object> e = (List<Object>) event;
            if (((Number) e.get(0)).intValue() <= minute) {
                out.add(e);
            }
        }
        return out;
    }

    /** Home and away goals by the clock. */
    private int[] goals(Map<String, Object> match) {
        int[] goals = new int[2];
        for (List<Object> event : happened(match)) {
            if (event.get(2).equals("g")) {
                goals[event.get(1).equals("h") ? 0 : 1]++;
            }
        }
        return goals;
    }

    private static String eventName(String kind) {
        return kind.equals("g") ? "Bàn thắng" : kind.equals("r") ? "Thẻ đỏ" : "Thẻ vàng";
    }

    private static void count(long[] team, int scored, int conceded) {
        team[0]++;
        team[scored > conceded ? 1 : scored == conceded ? 2 : 3]++;
        team[4] += scored;
        team[5] += conceded;
    }

    private static long points(long[] team) {
        return team[1] * 3 + team[2];
    }

    @SuppressWarnings("unchecked")
    private List<Object> odds(Map<String, Object> match) {
        return (List<Object>) match.get("Odds");
    }

    /** Home, draw and away picks: the data's counts plus every prediction made on this match. */
    @SuppressWarnings("unchecked")
    private long[] votes(Map<String, Object> match) {
        long[] votes = new long[3];
        List<Object> base = (List<Object>) match.get("Votes");
        for (int i = 0; i < 3; i++) {
            votes[i] = ((Number) base.get(i)).longValue();
        }
        for (Map<String, Object> p : matchesOf(predictions, "MatchId", num(match, "MatchId"))) {
            votes[0] += num(p, "HomeWin");
            votes[1] += num(p, "Draw");
            votes[2] += num(p, "AwayWin");
        }
        return votes;
    }

    private Map<String, Object> season(long leagueId, long seasonId) {
        if (seasonId != 0) {
            return seasons.get(seasonId);
        }
        Map<String, Object> league = find(leagues, "LeagueId", leagueId);
        return league == null ? null : list(league, "Seasons").get(0);
    }

    /** The first round of the season with a match not yet finished, else its last round. */
    private Map<String, Object> currentRound(Map<String, Object> season) {
        if (season == null) {
            return null;
        }
        List<Map<String, Object>> all = list(season, "Rounds");
        for (Map<String, Object> round : all) {
            if (!where(matchesOf(matches, "RoundId", num(round, "RoundId")), m -> minute(m) != FINISHED).isEmpty()) {
                return round;
            }
        }
        return all.get(all.size() - 1);
    }

    private String roundName(Map<String, Object> round) {
        boolean current = currentRound(seasons.get(num(round, "SeasonId"))) == round;
        return round.get("RoundName") + (current ? " - hiện tại" : "");
    }

    private static boolean inLeague(Map<String, Object> match, long leagueId) {
        return leagueId == 0 || num(match, "LeagueId") == leagueId;
    }

    /** The name of the league a match or round belongs to. */
    private Object leagueName(Map<String, Object> item) {
        return find(leagues, "LeagueId", num(item, "LeagueId")).get("LeagueName");
    }

    private String teamName(Map<String, Object> match, String side) {
        return (String) teams.get(num(match, side)).get("TeamName");
    }

    private Map<String, Object> matchRow(Map<String, Object> match, DateTimeFormatter format) {
        Map<String, Object> home = teams.get(num(match, "Home"));
        Map<String, Object> away = teams.get(num(match, "Away"));
        int[] goals = goals(match);
        return row("MatchId", match.get("MatchId"), "HomeName", home.get("TeamName"), "AwayName", away.get("TeamName"),
            "HomeLogo", IMG + "team" + home.get("TeamId") + ".png", "AwayLogo", IMG + "team" + away.get("TeamId") + ".png",
            "HomeGoals", goals[0], "AwayGoals", goals[1], "PlayingTime", status(match),
            "StartTime", when(match).format(format), "Stadium", home.get("Stadium"), "Arbitration", match.get("Referee"));
    }

    private Map<String, Object> group(Map<String, Object> round, String key) {
        Object leagueId = round.get("LeagueId");
        return row("LeagueId", leagueId, "LeagueName", leagueName(round),
            "LeagueIcon", IMG + "league" + leagueId + ".png", "RoundName", roundName(round), key, new ArrayList<Object>());
    }

    /** Groups matches by league or by round, in the order given; rate rows carry the odds. */
    @SuppressWarnings("unchecked")
    private List<Object> groups(List<Map<String, Object>> chosen, String by, String key, DateTimeFormatter format) {
        Map<Long, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map<String, Object> match : chosen) {
            Map<String, Object> group = out.computeIfAbsent(num(match, by),
                k -> group(rounds.get(num(match, "RoundId")), key));
            Map<String, Object> row = matchRow(match, format);
            if (key.equals("l_MatchRates")) {
                List<Object> odds = odds(match);
                row.put("TyLeChauA_TyLe", odds.get(0));
                row.put("TyLeChauA_Chu", odds.get(1));
                row.put("TyLeChauA_Khach", odds.get(2));
                row.put("TongBanThang_TyLe", odds.get(3));
                row.put("TongBanThang_Tai", odds.get(4));
                row.put("TongBanThang_Xiu", odds.get(5));
            }
            ((List<Object>) group.get(key)).add(row);
        }
        return new ArrayList<>(out.values());
    }

    // ---- discussions of matches and topics, likes, new comments

    private Map<String, Object> matchDiscussions(long matchId, long pageIndex, long pageSize) {
        // Newest first. With page 0 the third argument may name one comment (the inbox opens it with its replies).
        return row("list", threads(newestFirst(topComments("MatchId", matchId)), pageIndex == 0 ? pageSize : 0,
            pageIndex, pageSize));
    }

    private Map<String, Object> topicDiscussions(long topicId, long pageOrComment) {
        // Oldest first; the inbox passes a comment id where the page would be.
        return withTopic(threads(topComments("TopicId", topicId), pageOrComment, pageOrComment, PAGE),
            find(topics, "TopicId", topicId));
    }

    /** The top comment with the id commentId alone, else one page of the top comments; each with its replies. */
    private List<Object> threads(List<Map<String, Object>> tops, long commentId, long pageIndex, long pageSize) {
        Map<String, Object> focus = find(tops, "Id", commentId);
        return rows(focus != null ? List.of(focus) : page(tops, pageIndex, pageSize), c -> commentRow(c, true));
    }

    /** The app sends (customer, topic, 0, page) for a thread and (customer, 0, comment, page) for replies. */
    private Map<String, Object> topicThread(long topicId, long parentId, long pageIndex) {
        List<Map<String, Object>> chosen;
        Map<String, Object> topic;
        if (topicId != 0) {
            chosen = new ArrayList<>(page(newestFirst(topComments("TopicId", topicId)), pageIndex, PAGE));
            Collections.reverse(chosen);
            topic = find(topics, "TopicId", topicId);
        } else {
            Map<String, Object> parent = find(comments, "Id", parentId);
            chosen = page(replies(parentId), pageIndex, PAGE);
            topic = parent == null ? null : find(topics, "TopicId", num(parent, "TopicId"));
        }
        return withTopic(rows(chosen, c -> commentRow(c, false)), topic);
    }

    private Map<String, Object> withTopic(List<Object> list, Map<String, Object> topic) {
        Map<String, Object> out = row("list", list);
        if (topic != null) {
            out.put("topic", topicRow(topic));
        }
        return out;
    }

    private Map<String, Object> topicList(long pageIndex) {
        return row("list", rows(page(newestFirst(topics), pageIndex, PAGE), this::topicRow));
    }

    private Map<String, Object> topicRow(Map<String, Object> topic) {
        long topicId = num(topic, "TopicId");
        boolean isNew = when(topic).isAfter(LocalDateTime.now().minusDays(2));
        return row("CommentsNo", matchesOf(comments, "TopicId", topicId).size(), "CrDateTime", stamp(topic),
            "IsHot", topic.get("IsHot"), "IsNew", isNew ? 1 : 0, "RelateClubId", topic.get("RelateClubId"),
            "RelateMatchId", topic.get("RelateMatchId"), "TopicDesc", topic.get("TopicDesc"),
            "TopicIcon", IMG + "topic" + topicId + ".png", "TopicId", topicId, "TopicName", topic.get("TopicName"));
    }

    private List<Map<String, Object>> topComments(String kind, long id) {
        return where(matchesOf(comments, kind, id), c -> num(c, "ParentId") == 0);
    }

    private List<Map<String, Object>> replies(long commentId) {
        return commentId == 0 ? new ArrayList<>() : matchesOf(comments, "ParentId", commentId);
    }

    private Map<String, Object> commentRow(Map<String, Object> comment, boolean withReplies) {
        Map<String, Object> author = find(customers, "CustomerId", num(comment, "CustomerId"));
        List<Map<String, Object>> replies = replies(num(comment, "Id"));
        return row("CustomerAvatar", author == null ? "anh1.jpg" : author.get("Avatar"),
            "Contents", comment.get("Contents"), "CrDateTime", stamp(comment), "CustomerId", num(comment, "CustomerId"),
            "CustomerNickName", nickName(comment), "DisLikes", num(comment, "DisLikes"), "Likes", num(comment, "Likes"),
            "MatchDiscussionId", num(comment, "Id"), "MatchId", num(comment, kindOf(comment)),
            "ParentMatchDiscussionId", num(comment, "ParentId"), "Replies", replies.size(),
            "l_Comments", withReplies ? rows(replies, c -> commentRow(c, false)) : new ArrayList<>());
    }

    /** The nick the comment was sent under, else its author's, else "Khách" (a guest). */
    private Object nickName(Map<String, Object> comment) {
        Object nick = comment.get("NickName");
        if (nick != null && !nick.toString().isEmpty()) {
            return nick;
        }
        Map<String, Object> author = find(customers, "CustomerId", num(comment, "CustomerId"));
        return author == null ? "Khách" : author.get("NickName");
    }

    private static String kindOf(Map<String, Object> comment) {
        for (String kind : KINDS) {
            if (comment.containsKey(kind)) {
                return kind;
            }
        }
        return "MatchId";
    }

    private Map<String, Object> like(long commentId) {
        Map<String, Object> comment = find(comments, "Id", commentId);
        if (comment == null) {
            return result(0, "Không tìm thấy bình luận");
        }
        // Both like operations only ever add a like. No argument is read that could make it a
        // dislike, so DisLikes stays at its stored value here.
        comment.put("Likes", num(comment, "Likes") + 1);
        return result(1, "Cảm ơn bạn đã bình chọn");
    }

    /**
     * A new comment or reply. A reply belongs where its parent belongs, whatever the other ids say;
     * when "matchId" names no match (topic, article) but a comment, it is a reply to that comment,
     * which is how the inbox screen sends its replies.
     */
    private Map<String, Object> addComment(Map<String, Object> body, String kind) {
        Map<String, Object> in = inner(body);
        long target = num(in, "matchId");
        Map<String, Object> parent = find(comments, "Id", num(in, "parentMatchDiscussionId"));
        if (parent == null && find(owners(kind), kind, target) == null) {
            parent = find(comments, "Id", target);
        }
        if (parent != null) {
            kind = kindOf(parent);
            target = num(parent, kind);
        }
        Object text = in.get("contents");
        if (text == null || text.toString().isBlank()) {
            return result(0, "Bạn chưa nhập nội dung");
        } else if (find(owners(kind), kind, target) == null) {
            return result(0, "Không tìm thấy nơi để bình luận");
        }
        Map<String, Object> comment = row("Id", nextId++, kind, target, "ParentId", parent == null ? 0 : parent.get("Id"),
            "CustomerId", num(in, "customerId"), "NickName", in.get("customerNickName"), "Contents", text.toString(),
            "Likes", 0, "DisLikes", 0, "At", LocalDateTime.now());
        comments.add(comment);
        return result(1, "Gửi bình luận thành công");
    }

    private List<Map<String, Object>> owners(String kind) {
        return kind.equals("MatchId") ? matches : kind.equals("TopicId") ? topics : articles;
    }

    // ---- news

    private Map<String, Object> categoryList() {
        List<Map<String, Object>> sorted = new ArrayList<>(categories);
        sorted.sort(Comparator.comparingLong(c -> num(c, "Order")));
        return row("CatesList", rows(sorted, cat -> row("CatId", cat.get("CatId"), "CatName", cat.get("CatName"),
            "CatDesc", cat.get("CatDesc"), "Order", cat.get("Order"), "IconUrl", IMG + "cat" + cat.get("CatId") + ".png")));
    }

    /** Newest first; category 0 means every category. */
    private Map<String, Object> articleList(long catId, long rowCount, long pageIndex) {
        List<Map<String, Object>> chosen = catId == 0 ? articles : matchesOf(articles, "CatId", catId);
        return row("ArtsList", rows(page(newestFirst(chosen), pageIndex, rowCount), art -> row("ArticleId",
            art.get("ArticleId"), "ClipUrl", art.get("ClipUrl"), "IconUrl", IMG + "article" + art.get("ArticleId") + ".png",
            "Lead", art.get("Lead"), "PDate", stamp(art), "Title", art.get("Title"),
            "WebLink", "http://news.scoreapp.example/article/" + art.get("ArticleId"))));
    }

    private Map<String, Object> article(long articleId) {
        Map<String, Object> art = find(articles, "ArticleId", articleId);
        if (art == null) {
            return result(0, "Không tìm thấy bài viết");
        }
        return row("ArticleId", articleId, "Content", art.get("Content"), "PDate", stamp(art),
            "Like", String.valueOf(num(art, "Like")), "Dislike", String.valueOf(num(art, "Dislike")),
            "CommentNo", String.valueOf(matchesOf(comments, "ArticleId", articleId).size()), "Title", art.get("Title"));
    }

    private Map<String, Object> articleComments(long articleId, long pageIndex, long pageSize) {
        List<Map<String, Object>> chosen = page(newestFirst(matchesOf(comments, "ArticleId", articleId)), pageIndex, pageSize);
        return row("ArticleDiscussionsList", rows(chosen, c -> row("ArticleDiscussionid", c.get("Id"),
            "Content", c.get("Contents"), "DisLike", num(c, "DisLikes"), "Like", num(c, "Likes"), "PDate", stamp(c),
            "Sender", nickName(c))));
    }

    private Map<String, Object> articleLike(long articleId, long like) {
        Map<String, Object> art = find(articles, "ArticleId", articleId);
        if (art == null) {
            return row("isLike", -1, "message", "Không tìm thấy bài viết");
        }
        String key = like == 1 ? "Like" : "Dislike";
        art.put(key, num(art, key) + 1);
        return row("isLike", like == 1 ? 1 : 0, "message", like == 1 ? "Bạn đã thích bài viết" : "Bạn đã không thích bài viết");
    }

    // ---- customers, predictions, inbox, settings

    private Map<String, Object> newAccount() {
        long id = nextCustomerId++;
        Map<String, Object> customer = row("CustomerId", id, "NickName", "user" + id, "Password", "", "FullName", "",
            "Email", "", "Mobile", "", "GenderId", 0, "DateOfBirth", "", "FanClubId", 0, "ProvinceId", 0, "Balance", 0,
            "Points", 0, "Avatar", "anh1.jpg", "Address", "", "TotalPlayCount", 0, "WinCount", 0,
            "At", LocalDateTime.now());
        customers.add(customer);
        return customerRow(customer);
    }

    private Map<String, Object> account(long customerId) {
        Map<String, Object> customer = find(customers, "CustomerId", customerId);
        return customer == null ? result(0, "Không tìm thấy tài khoản") : customerRow(customer);
    }

    /** The stored profile; points, plays and wins add up the customer's predictions. */
    private Map<String, Object> customerRow(Map<String, Object> customer) {
        long customerId = num(customer, "CustomerId");
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : CUSTOMER_KEYS) {
            out.put(key, customer.get(key));
        }
        long plays = 0;
        long wins = 0;
        long points = 0;
        for (Map<String, Object> p : matchesOf(predictions, "CustomerId", customerId)) {
            long won = predictionPoints(p);
            plays++;
            wins += won > 0 ? 1 : 0;
            points += won;
        }
        long unread = where(inboxOf(customerId), m -> num(m, "Status") != 3).size();
        out.put("Points", num(customer, "Points") + points);
        out.put("CrDateTime", stamp(customer));
        out.put("NewInboxMessages", unread);
        out.put("TotalPlayCount", num(customer, "TotalPlayCount") + plays);
        out.put("WinCount", num(customer, "WinCount") + wins);
        return out;
    }

    /** 3 points for the right result of a finished match, else 0. */
    private long predictionPoints(Map<String, Object> p) {
        Map<String, Object> match = find(matches, "MatchId", num(p, "MatchId"));
        if (match == null || minute(match) != FINISHED) {
            return 0;
        }
        int[] goals = goals(match);
        String pick = goals[0] > goals[1] ? "HomeWin" : goals[0] == goals[1] ? "Draw" : "AwayWin";
        return num(p, pick) == 1 ? 3 : 0;
    }

    private Map<String, Object> predictionList(long customerId, long pageIndex) {
        List<Map<String, Object>> mine = newestFirst(matchesOf(predictions, "CustomerId", customerId));
        long total = mine.stream().mapToLong(this::predictionPoints).sum();
        return row("list", rows(page(mine, pageIndex, PAGE), p -> {
            Map<String, Object> match = find(matches, "MatchId", num(p, "MatchId"));
            int[] goals = goals(match);
            String score = minute(match) == FINISHED ? " " + goals[0] + " - " + goals[1] + " " : " - ";
            return row("CustomerMatchPredictionId", num(p, "CustomerMatchPredictionId"), "CustomerId", customerId,
                "MatchId", num(p, "MatchId"), "RateTypeId", num(p, "RateTypeId"), "HomeWin", num(p, "HomeWin"),
                "AwayWin", num(p, "AwayWin"), "Draw", num(p, "Draw"), "HomeGoal", num(p, "HomeGoal"),
                "AwayGoal", num(p, "AwayGoal"), "Over", num(p, "Over"), "Under", num(p, "Under"),
                "Points", predictionPoints(p), "totalPoints", total, "CrDateTime", stamp(p),
                "MatchDesc", "<b>" + teamName(match, "Home") + "</b>" + score + "<b>" + teamName(match, "Away") + "</b>");
        }));
    }

    private Map<String, Object> prediction(long customerId, long matchId) {
        return customerId == 0 ? null : find(matchesOf(predictions, "CustomerId", customerId), "MatchId", matchId);
    }

    private Map<String, Object> vote(Map<String, Object> body) {
        Map<String, Object> in = inner(body);
        long matchId = num(in, "matchId");
        long customerId = num(in, "customerId");
        Map<String, Object> match = find(matches, "MatchId", matchId);
        if (match == null) {
            return result(0, "Không tìm thấy trận đấu");
        } else if (minute(match) == FINISHED) {
            return result(0, "Trận đấu đã kết thúc");
        } else if (prediction(customerId, matchId) != null) {
            return result(0, "Bạn đã dự đoán trận này");
        }
        // The picks are stored as sent, with no check that exactly one of HomeWin, Draw and
        // AwayWin is 1.
        predictions.add(row("CustomerMatchPredictionId", nextId++, "CustomerId", customerId, "MatchId", matchId,
            "RateTypeId", num(in, "rateTypeId"), "HomeWin", num(in, "homeWin"), "AwayWin", num(in, "awayWin"),
            "Draw", num(in, "draw"), "HomeGoal", num(in, "homeGoal"), "AwayGoal", num(in, "awayGoal"),
            "Over", num(in, "over"), "Under", num(in, "under"), "At", LocalDateTime.now()));
        return result(1, "Dự đoán thành công");
    }

    private List<Map<String, Object>> inboxOf(long customerId) {
        return where(matchesOf(inbox, "CustomerId", customerId),
            m -> !deletedInbox.contains(num(m, "CustomerInboxMessageId")));
    }

    /** Newest first. MessageFromId = the match or topic; MessageToId = the match, topic or comment. */
    private Map<String, Object> inboxList(long customerId, long pageIndex) {
        return row("list", rows(page(newestFirst(inboxOf(customerId)), pageIndex, PAGE), m -> row(
            "CustomerInboxMessageId", m.get("CustomerInboxMessageId"), "CustomerId", m.get("CustomerId"),
            "MessageFromId", m.get("MessageFromId"), "MessageDesc", m.get("MessageDesc"),
            "MessageTypeId", m.get("MessageTypeId"), "MessageToId", m.get("MessageToId"),
            "CrDateTime", stamp(m), "Status", m.get("Status"))));
    }

    /** "0" as the id list deletes all of the customer's messages; otherwise the dash-joined ids. */
    private Map<String, Object> deleteInbox(long customerId, String ids) {
        Set<Long> wanted = new TreeSet<>();
        for (String id : ids.split("-")) {
            wanted.add(parse(id));
        }
        boolean all = wanted.equals(Set.of(0L));
        int count = 0;
        for (Map<String, Object> message : inbox) {
            long id = num(message, "CustomerInboxMessageId");
            boolean chosen = all ? num(message, "CustomerId") == customerId : wanted.contains(id);
            if (chosen && deletedInbox.add(id)) {
                count++;
            }
        }
        return count == 0 ? result(0, "Không có tin nhắn nào để xóa") : result(1, "Đã xóa " + count + " tin nhắn");
    }

    private Map<String, Object> systemMessageList(long customerId) {
        return row("list", rows(newestFirst(systemMessages), m -> systemMessageRow(customerId, m)));
    }

    private Map<String, Object> systemMessage(long customerId, long messageId) {
        Map<String, Object> message = find(systemMessages, "SystemMessageId", messageId);
        if (message == null) {
            return result(0, "Không tìm thấy tin nhắn");
        }
        readSystemMessages.add(customerId + ":" + messageId);
        Map<String, Object> out = systemMessageRow(customerId, message);
        out.put("Content", message.get("Content"));
        return out;
    }

    private Map<String, Object> systemMessageRow(long customerId, Map<String, Object> message) {
        boolean read = readSystemMessages.contains(customerId + ":" + message.get("SystemMessageId"));
        return row("SystemMessageId", message.get("SystemMessageId"), "Title", message.get("Title"),
            "CrDateTime", stamp(message), "IsRead", read ? 1 : 0);
    }

    /** Keeps the known match ids, in order; the reply's Message is the list the app stores. */
    private Map<String, Object> follow(long customerId, String matchIds) {
        Set<String> kept = new LinkedHashSet<>();
        for (String id : matchIds.split("-")) {
            if (find(matches, "MatchId", parse(id)) != null) {
                kept.add(String.valueOf(parse(id)));
            }
        }
        String list = kept.isEmpty() ? "0" : String.join("-", kept);
        followed.put(customerId, list);
        return result(1, list);
    }

    private Map<String, Object> deviceToken(Map<String, Object> body) {
        Map<String, Object> customer = map(body.get("customer"));
        Object token = customer.get("DeviceToken");
        deviceTokens.put(num(customer, "CustomerId"), token == null ? "" : token.toString());
        // Always answers Status 1 once the token is stored.
        return row("Status", 1);
    }

    private Map<String, Object> notifySetting(long customerId, long type) {
        // Any type value is stored as given; only 1 reads as "turned on" in the reply message.
        notifySettings.put(customerId, type);
        return result(1, type == 1 ? "Đã bật nhận thông báo" : "Đã tắt nhận thông báo");
    }

    /** The remove-ads offer: a plain stand-in; nobody is ever marked as paid, so ads stay on. */
    private Map<String, Object> removeAdsOffer(long customerId) {
        Map<String, Object> out = new LinkedHashMap<>(offer);
        out.put("CustomerId", customerId);
        return out;
    }

    private Map<String, Object> adInfo() {
        Map<String, Object> info = new LinkedHashMap<>(ad);
        info.remove("ValidDays");
        // The expiry is recomputed from today on every call, so it is always ValidDays ahead and
        // never passes.
        info.put("ExpiredDate", LocalDate.now().plusDays(num(ad, "ValidDays")).format(DATE));
        return row("Ads_GetInfoResult", Json.write(info));
    }

    // ---- small helpers

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> owner, String key) {
        return (List<Map<String, Object>>) owner.get(key);
    }

    /** The object inside a POST body's single wrapper key. */
    private static Map<String, Object> inner(Map<String, Object> body) {
        return map(body.values().iterator().next());
    }

    static long num(Map<String, Object> item, String key) {
        Object value = item.get(key);
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : parse(value.toString());
    }

    static long parse(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long arg(List<String> args, int index) {
        return parse(text(args, index));
    }

    private static String text(List<String> args, int index) {
        return index < args.size() ? args.get(index).trim() : "";
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> items, Predicate<Map<String, Object>> test) {
        return items.stream().filter(test).collect(Collectors.toCollection(ArrayList::new));
    }

    private static List<Object> rows(List<Map<String, Object>> items, Function<Map<String, Object>, Object> toRow) {
        return items.stream().map(toRow).collect(Collectors.toCollection(ArrayList::new));
    }

    private static List<Map<String, Object>> matchesOf(List<Map<String, Object>> items, String key, long id) {
        return where(items, item -> item.containsKey(key) && num(item, key) == id);
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, long id) {
        List<Map<String, Object>> found = matchesOf(items, key, id);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<Map<String, Object>> newestFirst(List<Map<String, Object>> items) {
        List<Map<String, Object>> out = new ArrayList<>(items);
        out.sort(Comparator.comparing(this::when).reversed());
        return out;
    }

    /** Page numbers start at 1 (0 counts as 1); a size below 1 means the default of 10. */
    private static <T> List<T> page(List<T> items, long pageIndex, long size) {
        long perPage = size < 1 ? PAGE : size;
        long from = (Math.max(pageIndex, 1) - 1) * perPage;
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList((int) from, (int) Math.min(items.size(), from + perPage)));
    }

    private static List<Object> copy(List<Map<String, Object>> items) {
        return rows(items, LinkedHashMap::new);
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    static Map<String, Object> result(int status, String message) {
        return row("Status", status, "Message", message);
    }
}
