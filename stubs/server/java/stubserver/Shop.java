/*
 * Stand-in for the data and the routes of the app's backend (FinalContent.jianlou): goods rounds,
 * buys with lucky codes, wins, messages, shared orders, red packets, exchanges and one demo user
 * (mobile 13800138000, password 123456), read from the JSON files of stubs/server/data and kept in
 * memory, where what the app sends (register, login, profile, addresses, read marks, shared orders,
 * balance payments) changes them. Answers {"code":1,"msg":"成功","data":…} on success and
 * {"code":0,"msg":reason,"data":""} on failure; the json/buy routes carry "list_data" instead.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

class Shop {
	private static final List<String> TIMES = java.util.Arrays.asList("q_end_time", "time", "dateline", "end_time",
			"address_time", "send_time", "delivery_time", "finish_time");
	private final JsonObject db = new JsonObject();
	private final long start = System.currentTimeMillis() / 1000;
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();
	private final Map<String, List<String>> uploads = new HashMap<String, List<String>>();
	private int serial = 100;

	/** Reads every data file: an array becomes a table named after the file, an object adds its members. */
	Shop(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException("no data in " + dir.getAbsolutePath());
		}
		for (File f : files) {
			if (f.getName().endsWith(".json")) {
				InputStreamReader in = new InputStreamReader(new FileInputStream(f), "UTF-8");
				JsonElement e = new JsonParser().parse(in);
				in.close();
				shift(e);
				if (e.isJsonArray()) {
					db.add(f.getName().replace(".json", ""), e);
				} else {
					for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
						db.add(m.getKey(), m.getValue());
					}
				}
			}
		}
	}

	/** Times in the data files are seconds from the server's start ("-3600.120"); they become epoch seconds. */
	private void shift(JsonElement e) {
		if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) {
				shift(c);
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				JsonElement v = m.getValue();
				if (TIMES.contains(m.getKey()) && v.isJsonPrimitive() && v.getAsString().matches("[+-].*")) {
					String[] t = v.getAsString().split("\\.");
					m.setValue(new JsonPrimitive((start + Long.parseLong(t[0])) + (t.length > 1 ? "." + t[1] : "")));
				} else {
					shift(v);
				}
			}
		}
	}

	/** The answer to one request: JSON, an HTML page (String), or null for an unknown route. */
	synchronized Object answer(String route, Map<String, String> p) {
		String tk = p.containsKey("utoken") ? p.get("utoken") : p.get("token");
		JsonObject u = tk == null ? null : find("users", "uid", tokens.get(tk));
		switch (route) {
		case "app/index/index":
			return index(u);
		case "app/goods/goodsList":
			return ok(page(goodsList(p), p));
		case "app/goods/goodsDetail":
			JsonObject g = find("goods", "id", p.get("gid"));
			return g == null ? err("商品不存在") : ok(round(g));
		case "app/goods/getBuyRecord":
			return ok(page(buys(p.get("gid"), null, false), p));
		case "app/goods/getBuyRecord2":
			return ok(page(buys(null, find("goods", "id", p.get("gid")), true), p));
		case "app/goods/goodsCal":
			return calculate(find("goods", "id", p.get("gid")));
		case "app/goods/lottery":
			return ok(page(rows(rounds(null, true)), p));
		case "app/goods/getPastLottery":
			return ok(page(rows(rounds(p.get("sid"), true)), p));
		case "app/category/getCategory":
			return ok(db.get("categories"));
		case "app/activities/getList":
			return ok(db.get("activities"));
		case "app/show/guessLike":
			List<JsonObject> like = rounds(null, false);
			return ok(rows(like.subList(0, Math.min(6, like.size()))));
		case "app/show/getShowList":
			return ok(page(shows(null), p));
		case "app/other/getshowList":
			return ok(page(shows(p.get("uid")), p));
		case "app/other/allBuyList":
			return ok(page(records(p.get("uid"), "3".equals(p.get("type")) ? "won" : "1"), p));
		case "app/other/getUserInfo":
			JsonObject other = find("users", "uid", p.get("uid"));
			return other == null ? err("用户不存在") : ok(person(other));
		case "app/other/getLotteryCode":
			return ok(codes(p.get("shopid"), p.get("uid")));
		case "app/index/getconfig":
			return "saidan_rule".equals(p.get("key")) ? ok(db.get("saidan_rule")) : err("没有这项设置");
		case "app/index/getRechargeConfig":
			return ok(db.get("recharge_config"));
		case "app/record/index":
			return ok(page(rank(p), p));
		case "app/exchange_goods/getList":
			List<JsonObject> gifts = all("exchange_goods");
			for (JsonObject gift : gifts) {
				gift.addProperty("status", num(s(gift, "stock")) > 0 ? "1" : "0");
			}
			return ok(page(gifts, p));
		case "app/login/loginInit":
			return login(p);
		case "app/register/getCode":
		case "app/register/getCodePwd":
			return sendCode(p.get("mobile"), route.endsWith("getCode"));
		case "app/register/registerByMobile":
			return register(p);
		case "app/register/checkInviteCode":
			return find("users", "invite_code", p.get("invite_code")) == null ? err("邀请码不存在") : ok(p.get("invite_code"));
		case "app/register/checkCodePwd":
			return checkCode(p);
		case "app/pay/accountpay":
			return pay(orders.get(p.get("out_trade_no")));
		case "json/buy/prolist":
			JsonArray cart = new JsonArray();
			for (String id : String.valueOf(p.get("proid")).split(",")) {
				JsonObject item = find("goods", "id", id);
				if (item != null) {
					cart.add(round(item));
				}
			}
			return listData(cart);
		case "app/document/show":
			JsonArray doc = db.getAsJsonObject("documents").getAsJsonArray(p.get("a_id"));
			return doc == null ? html("文档", "没有这篇文档。") : html(doc.get(0).getAsString(), doc.get(1).getAsString());
		case "app/document/getList":
			JsonArray list = db.getAsJsonObject("document_lists").getAsJsonArray(p.get("cateid"));
			return html("2".equals(p.get("cateid")) ? "常见问题" : "平台公告", list == null ? "" : join(list, "</p><p>"));
		case "app/document/goodsDetail":
			JsonObject goods = find("goods", "id", p.get("goods_id"));
			return html(goods == null ? "图文详情" : s(goods, "title"), goods == null ? "" : s(goods, "content"));
		case "app/activities/show":
			JsonObject act = find("activities", "id", p.get("id"));
			return act == null ? html("活动", "活动已结束。") : html(s(act, "title"), s(act, "intro")
					+ "</p><p><a href=\"javascript:Redirect.goodsDetal('" + s(act, "goods_id") + "')\">去看看</a>");
		case "app/document/register":
			return html("注册我爱捡漏", "注册时填写邀请码 " + p.get("invite_code") + "，双方都有奖励。");
		}
		if (!route.startsWith("app/member") && !route.startsWith("json/") && !route.equals("app/exchange_goods/exchange")) {
			return null;
		}
		if (u == null) {
			return err(tk == null || tk.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
		}
		String uid = s(u, "uid");
		switch (route) {
		case "app/member_index/index":
			JsonObject me = person(u);
			me.addProperty("mobile", s(u, "mobile"));
			me.addProperty("avatar", s(u, "img"));
			me.addProperty("money", s(u, "money"));
			me.addProperty("points", s(u, "points"));
			return ok(me);
		case "app/member_index/getKey":
			if ("friend_reward".equals(p.get("key"))) {
				return ok(money(sum(mine("friend_rewards", uid), "reward")));
			}
			return "device".equals(p.get("key")) || "invite_code".equals(p.get("key")) ? ok(s(u, p.get("key"))) : err("没有这项设置");
		case "app/member_index/rechargeList":
			return ok(page(newest(mine("recharges", uid), "time"), p));
		case "app/member_index/friendReward":
			List<JsonObject> friends = newest(mine("friend_rewards", uid), "dateline");
			for (JsonObject f : friends) {
				JsonObject friend = find("users", "uid", s(f, "r_uid"));
				f.addProperty("username", friend == null ? "" : s(friend, "username"));
				f.addProperty("mobile", friend == null ? "" : s(friend, "mobile"));
			}
			return ok(page(friends, p));
		case "app/member_index/getCode":
			return sendCode(p.get("mobile"), true);
		case "app/member_index/changeMobile":
			if (find("users", "mobile", p.get("mobile")) != null) {
				return err("该手机号已注册");
			}
			if (!codeMatches(p.get("mobile"), p.get("code"))) {
				return err("验证码错误");
			}
			u.addProperty("mobile", p.get("mobile"));
			return ok(p.get("mobile"), "手机号修改成功");
		case "app/member_index/updateDevice":
			u.addProperty("device", p.get("device"));
			return ok(p.get("device"));
		case "app/member_index/changeUsername":
			if (p.get("username") == null || p.get("username").trim().length() < 2) {
				return err("昵称不能少于两个字符");
			}
			u.addProperty("username", p.get("username").trim());
			return ok(s(u, "username"), "昵称修改成功");
		case "app/member_index/changeAvatar":
			if (p.get("img") == null) {
				return err("请选择图片");
			}
			u.addProperty("img", "avatar" + uid + "_" + (serial++) + ".png");
			return ok(s(u, "img"), "头像修改成功");
		case "app/member_index/reward_new":
			return p.containsKey("utoken") ? rookie(u) : claimRookie(u);
		case "app/member_task/see":
			u.addProperty("see", "1");
			return ok("1");
		case "app/member_msg/getMsgTypeNum":
			JsonObject types = new JsonObject();
			types.add("system", msgType(uid, "0"));
			types.add("lottery", msgType(uid, "2"));
			types.add("logistic", msgType(uid, "3"));
			return ok(types);
		case "app/member_msg/getMsgList":
			List<JsonObject> msgs = new ArrayList<JsonObject>();
			for (JsonObject m : mine("messages", uid)) {
				if (s(m, "msg_type").equals(p.get("msg_type"))) {
					msgs.add(m);
				}
			}
			return ok(page(newest(msgs, "time"), p));
		case "app/member_msg/setMsgReadStatus":
		case "app/member_msg/delMsg":
			boolean delete = route.endsWith("delMsg");
			int done = 0;
			for (String id : String.valueOf(p.get("msg_ids")).split("[_,]")) {
				JsonObject m = find("messages", "id", id);
				if (m != null && uid.equals(s(m, "uid"))) {
					done++;
					if (delete) {
						db.getAsJsonArray("messages").remove(m);
					} else {
						m.addProperty("status", "1");
					}
				}
			}
			return done == 0 ? err("消息不存在") : ok(String.valueOf(done));
		case "app/member_order/allBuyList":
			return ok(page(records(uid, p.get("type")), p));
		case "app/member_order/lotteryList":
			List<JsonObject> wins = new ArrayList<JsonObject>();
			for (JsonObject w : newest(mine("wins", uid), "id")) {
				wins.add(win(w));
			}
			return ok(page(wins, p));
		case "app/member_order/lotteryInfo":
		case "app/member_order/setDelivery":
		case "app/member_order/setOrderAddress":
			JsonObject w = find("wins", "id", p.get("o_id"));
			if (w == null || !uid.equals(s(w, "uid"))) {
				return err("中奖记录不存在");
			}
			if (route.endsWith("lotteryInfo")) {
				return ok(win(w));
			}
			if (route.endsWith("setDelivery")) {
				if (s(w, "send_time") == null) {
					return err("奖品尚未发货");
				}
				w.addProperty("delivery_time", now());
				return ok(s(w, "delivery_time"));
			}
			return setAddress(w, uid, p.get("a_id"));
		case "app/member_exchange/getList":
			List<JsonObject> exs = new ArrayList<JsonObject>();
			for (JsonObject e : newest(mine("exchanges", uid), "dateline")) {
				exs.add(exchange(e));
			}
			return ok(page(exs, p));
		case "app/member_exchange/getInfo":
		case "app/member_exchange/setDelivery":
		case "app/member_exchange/setOrderAddress":
			JsonObject e = find("exchanges", "id", p.get("e_id"));
			if (e == null || !uid.equals(s(e, "uid"))) {
				return err("兑换记录不存在");
			}
			if (route.endsWith("getInfo")) {
				return ok(exchange(e));
			}
			if (route.endsWith("setDelivery")) {
				if ("0.000".equals(s(e, "send_time"))) {
					return err("奖品尚未发货");
				}
				e.addProperty("finish_time", now());
				e.addProperty("status", "30");
				return ok(s(e, "finish_time"));
			}
			return setAddress(e, uid, p.get("a_id"));
		case "app/exchange_goods/exchange":
			return exchangeGift(u, find("exchange_goods", "gid", p.get("gid")));
		case "app/member_show/getList":
			return ok(page(shows(uid), p));
		case "app/member_show/upload":
			if (p.get("img") == null) {
				return err("请选择图片");
			}
			String photo = "show_" + uid + "_" + (serial++) + ".png";
			if (!uploads.containsKey(p.get("l_id"))) {
				uploads.put(p.get("l_id"), new ArrayList<String>());
			}
			uploads.get(p.get("l_id")).add(photo);
			return ok(photo, "上传成功");
		case "app/member_show/show":
			return postShow(u, find("wins", "id", p.get("l_id")), p);
		case "app/member_address/getList":
			JsonArray addresses = new JsonArray();
			for (JsonObject a : mine("addresses", uid)) {
				a.add("defaults", a.get("default"));
				addresses.add(a);
			}
			return ok(addresses);
		case "app/member_address/addAddress":
			return addAddress(uid, p);
		case "app/member_address/delAddress":
			JsonObject a = find("addresses", "id", p.get("a_id"));
			if (a == null || !uid.equals(s(a, "uid"))) {
				return err("地址不存在");
			}
			db.getAsJsonArray("addresses").remove(a);
			return ok(s(a, "id"));
		case "json/buy/order_new":
			return newOrder(uid, p.get("data"));
		case "json/buy/surplus_new":
			JsonObject left = new JsonObject();
			left.addProperty("money", s(u, "money"));
			return listData(left);
		case "json/buy/rechargeorder_new":
			if (num(p.get("money")) <= 0) {
				return err("充值金额错误");
			}
			JsonObject recharge = new JsonObject();
			recharge.addProperty("order", "CZ" + start + (serial++));
			recharge.addProperty("uid", uid);
			recharge.addProperty("money", p.get("money"));
			orders.put(s(recharge, "order"), recharge); // stays unpaid: no payment service here
			return listData(recharge);
		case "json/buy/pay_new":
			return commitOrder(u, orders.get(p.get("order")), p);
		case "json/pack/pakenum":
			return ok(String.valueOf(packets(uid, "1", 0).size()));
		case "json/pack/list":
			return ok(page(packets(uid, p.get("rtype"), num(p.get("mastmoney"))), p));
		}
		return null;
	}

	// ---- goods, rounds and buys

	private JsonObject index(JsonObject u) {
		JsonObject d = new JsonObject();
		d.add("banner", db.get("banners"));
		JsonArray cast = new JsonArray();
		List<JsonObject> ended = rounds(null, true);
		for (JsonObject g : ended) {
			if (num(s(g, "q_end_time")) <= System.currentTimeMillis() / 1000.0) {
				JsonObject c = person(find("users", "uid", s(g, "q_uid")));
				c.addProperty("shopid", s(g, "id"));
				c.addProperty("shopqishu", s(g, "qishu"));
				c.addProperty("shopname", s(g, "title"));
				cast.add(c);
			}
		}
		d.add("lottery_cast", cast);
		d.add("new_lottery", array(rows(ended.subList(0, Math.min(6, ended.size())))));
		int unread = 0;
		if (u != null) {
			for (JsonObject m : mine("messages", s(u, "uid"))) {
				unread += "0".equals(s(m, "status")) ? 1 : 0;
			}
		}
		d.addProperty("unRead_msg_num", unread);
		return ok(d);
	}

	/** Online rounds filtered by category, keyword and ten-yuan type, in the order asked for. */
	private List<JsonObject> goodsList(Map<String, String> p) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : rounds(null, false)) {
			if ((empty(p.get("cid")) || p.get("cid").equals(s(g, "cateid")))
					&& (empty(p.get("keywords")) || s(g, "title").contains(p.get("keywords")))
					&& (empty(p.get("type")) || p.get("type").equals(s(g, "type")))) {
				list.add(g);
			}
		}
		final String order = String.valueOf(p.get("order"));
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				double total = num(s(a, "zongrenshu")) - num(s(b, "zongrenshu"));
				double sold = sold(b) - sold(a);
				double share = sold(b) / num(s(b, "zongrenshu")) - sold(a) / num(s(a, "zongrenshu"));
				double v = order.equals("2") ? sold : order.equals("3") ? num(s(b, "id")) - num(s(a, "id"))
						: order.equals("9") ? share : order.equals("7") ? -total : order.equals("6") ? total : 0;
				return (int) Math.signum(v);
			}
		});
		return rows(list);
	}

	/** Rounds of a series (or all): online ones, or those drawn or counting down, newest end first. */
	private List<JsonObject> rounds(String sid, boolean ended) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : all("goods")) {
			if ((sid == null || sid.equals(s(g, "sid"))) && ended == g.has("q_end_time")) {
				list.add(g);
			}
		}
		return newest(list, "q_end_time");
	}

	/** A round as the entities read it: with the countdown, the winner, and the next round of its series. */
	private JsonObject round(JsonObject g) {
		JsonObject r = g.deepCopy();
		r.addProperty("shopid", s(g, "id"));
		r.addProperty("shopqishu", s(g, "qishu"));
		double left = g.has("q_end_time") ? num(s(g, "q_end_time")) - System.currentTimeMillis() / 1000.0 : 0;
		r.addProperty("down_time", String.format(Locale.US, "%.3f", Math.max(0, left)));
		if (g.has("q_uid")) {
			r.add("q_user", person(find("users", "uid", s(g, "q_uid"))));
			int count = 0;
			for (JsonObject b : all("buys")) {
				if (s(g, "id").equals(s(b, "gid")) && s(g, "q_uid").equals(s(b, "uid"))) {
					count += s(b, "codes").split(",").length;
					r.addProperty("ip", s(b, "ip"));
				}
			}
			r.addProperty("buy_num", String.valueOf(count));
		}
		for (JsonObject next : rounds(s(g, "sid"), false)) {
			if (num(s(next, "qishu")) > num(s(r, "periods"))) {
				r.addProperty("new_id", s(next, "id"));
				r.addProperty("periods", s(next, "qishu"));
			}
		}
		return r;
	}

	private List<JsonObject> rows(List<JsonObject> goods) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject g : goods) {
			list.add(round(g));
		}
		return list;
	}

	/** Buy records of a round, or (calc) the last 50 buys of the site before the round's end. */
	private List<JsonObject> buys(String gid, JsonObject until, boolean calc) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), code = new SimpleDateFormat("HHmmssSSS");
		for (JsonObject b : newest(all("buys"), "time")) {
			if ((gid != null && !gid.equals(s(b, "gid"))) || (calc && list.size() == 50)
					|| (until != null && until.has("q_end_time") && num(s(b, "time")) > num(s(until, "q_end_time")))) {
				continue;
			}
			JsonObject r = person(find("users", "uid", s(b, "uid")));
			r.addProperty("uphoto", s(r, "img"));
			r.addProperty("ip", s(b, "ip"));
			r.addProperty("gonumber", String.valueOf(s(b, "codes").split(",").length));
			Date at = new Date((long) (num(s(b, "time")) * 1000));
			r.addProperty("time", calc ? full.format(at) : s(b, "time"));
			r.addProperty("codetime", code.format(at));
			list.add(r);
		}
		return list;
	}

	/** Lucky code: the sum of the last 50 buy times (HHmmssSSS) modulo the round's shares, plus 10000001. */
	private JsonElement calculate(JsonObject g) {
		if (g == null) {
			return err("商品不存在");
		}
		long sum = 0;
		for (JsonObject b : buys(null, g, true)) {
			sum += Long.parseLong(s(b, "codetime"));
		}
		JsonObject c = new JsonObject();
		c.addProperty("v_A", String.valueOf(sum));
		c.addProperty("v_B", String.valueOf(sum % Math.max(1, (long) num(s(g, "zongrenshu"))) + 10000001));
		return ok(c);
	}

	private String codes(String gid, String uid) {
		List<String> list = new ArrayList<String>();
		for (JsonObject b : all("buys")) {
			if (s(b, "gid").equals(gid) && s(b, "uid").equals(uid)) {
				list.add(s(b, "codes"));
			}
		}
		return join(list, ",");
	}

	/** Rounds a user joined: type 1 all, 2 in progress, 3 drawn, "won" those the user won; with the user's count and the winner. */
	private List<JsonObject> records(String uid, String type) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		List<String> seen = new ArrayList<String>();
		for (JsonObject b : newest(all("buys"), "time")) {
			JsonObject g = find("goods", "id", s(b, "gid"));
			if (!s(b, "uid").equals(uid) || seen.contains(s(b, "gid")) || g == null
					|| ("2".equals(type) && g.has("q_end_time")) || ("3".equals(type) && !g.has("q_end_time"))
					|| ("won".equals(type) && !uid.equals(s(g, "q_uid")))) {
				continue;
			}
			seen.add(s(b, "gid"));
			JsonObject r = round(g);
			r.addProperty("uid", uid);
			r.addProperty("num", codes(s(g, "id"), uid).split(",").length);
			if (g.has("q_uid")) {
				JsonObject winner = new JsonObject();
				winner.addProperty("uid", s(g, "q_uid"));
				winner.addProperty("username", s(r.getAsJsonObject("q_user"), "username"));
				winner.addProperty("q_user_code", s(g, "q_user_code"));
				winner.addProperty("q_end_time", s(g, "q_end_time"));
				winner.addProperty("num", num(s(r, "buy_num")));
				r.add("data", winner);
			}
			list.add(r);
		}
		return list;
	}

	/** Winners ranked by prize value (order 0) or number of wins (order 1); any now but 1 (the app leaves now=0 out) keeps the given month. */
	private List<JsonObject> rank(Map<String, String> p) {
		Map<String, JsonObject> byUser = new LinkedHashMap<String, JsonObject>();
		Calendar c = Calendar.getInstance();
		for (JsonObject g : rounds(null, true)) {
			c.setTimeInMillis((long) (num(s(g, "q_end_time")) * 1000));
			if (c.getTimeInMillis() > System.currentTimeMillis() || (!"1".equals(p.get("now"))
					&& (c.get(Calendar.YEAR) != num(p.get("year")) || c.get(Calendar.MONTH) + 1 != num(p.get("month"))))) {
				continue;
			}
			JsonObject r = byUser.get(s(g, "q_uid"));
			if (r == null) {
				r = person(find("users", "uid", s(g, "q_uid")));
				r.addProperty("uphoto", s(r, "img"));
				r.addProperty("buynum", "0");
				r.addProperty("money", "0");
				byUser.put(s(g, "q_uid"), r);
			}
			r.addProperty("buynum", String.valueOf((int) num(s(r, "buynum")) + 1));
			r.addProperty("money", String.valueOf((long) (num(s(r, "money")) + num(s(g, "zongrenshu")) * num(s(g, "yunjiage")))));
		}
		final String key = "1".equals(p.get("order")) ? "buynum" : "money";
		List<JsonObject> list = new ArrayList<JsonObject>(byUser.values());
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(num(s(b, key)), num(s(a, key)));
			}
		});
		return list;
	}

	// ---- account

	private JsonElement login(Map<String, String> p) {
		JsonObject u;
		if ("Mobile".equals(p.get("login_type"))) {
			u = find("users", "mobile", p.get("mobile"));
			if (u == null) {
				return err("该手机号未注册");
			}
			if (!s(u, "pwd").equals(p.get("pwd"))) {
				return err("密码错误");
			}
		} else {
			if (empty(p.get("union_key")) || empty(p.get("login_type"))) {
				return err("授权信息不完整");
			}
			String key = p.get("login_type") + ":" + p.get("union_key");
			u = find("users", "union_key", key);
			if (u == null) {
				u = newUser("", p.get("username"));
				u.addProperty("union_key", key);
				u.addProperty("img", p.get("img"));
			}
		}
		return ok(token(u), "登录成功");
	}

	private JsonElement sendCode(String mobile, boolean toNew) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return err("手机号格式不正确");
		}
		if ((find("users", "mobile", mobile) == null) != toNew) {
			return err(toNew ? "该手机号已注册" : "该手机号未注册");
		}
		smsCodes.put(mobile, s(db, "sms_code")); // no SMS service here: the code is the data files' sms_code
		System.out.println("stand-in backend: SMS code for " + mobile + " is " + s(db, "sms_code"));
		return ok(mobile, "发送成功");
	}

	private boolean codeMatches(String mobile, String code) {
		return code != null && code.equals(smsCodes.get(mobile));
	}

	private JsonElement register(Map<String, String> p) {
		String mobile = p.get("mobile"), pwd = p.get("pwd");
		if (find("users", "mobile", mobile) != null) {
			return err("该手机号已注册");
		}
		if (!codeMatches(mobile, p.get("code"))) {
			return err("验证码错误");
		}
		if (pwd == null || pwd.length() < 6 || pwd.length() > 20) {
			return err("密码长度应为6到20位");
		}
		JsonObject inviter = find("users", "invite_code", p.get("invite_code"));
		if (!empty(p.get("invite_code")) && inviter == null) {
			return err("邀请码不存在");
		}
		JsonObject u = newUser(mobile, mobile);
		u.addProperty("pwd", pwd);
		if (inviter != null) {
			u.addProperty("inviter", s(inviter, "uid"));
		}
		smsCodes.remove(mobile);
		return ok(token(u), "注册成功");
	}

	/** type 1 checks the SMS code of a mobile; type 2 also sets its new password. */
	private JsonElement checkCode(Map<String, String> p) {
		JsonObject u = find("users", "mobile", p.get("mobile"));
		if (u == null) {
			return err("该手机号未注册");
		}
		if (!codeMatches(p.get("mobile"), p.get("code"))) {
			return err("验证码错误");
		}
		if ("2".equals(p.get("type"))) {
			if (p.get("pwd") == null || p.get("pwd").length() < 6) {
				return err("密码长度不能小于六位");
			}
			u.addProperty("pwd", p.get("pwd"));
			smsCodes.remove(p.get("mobile"));
			return ok(p.get("mobile"), "密码修改成功");
		}
		return ok(p.get("mobile"), "验证成功");
	}

	private JsonObject newUser(String mobile, String name) {
		JsonObject u = new JsonObject();
		String uid = String.valueOf(1000 + all("users").size() + 1);
		u.addProperty("uid", uid);
		u.addProperty("mobile", mobile);
		u.addProperty("username", name);
		u.addProperty("img", "");
		u.addProperty("money", "0.00");
		u.addProperty("points", "0");
		u.addProperty("invite_code", "JL" + uid);
		u.addProperty("device", "");
		u.addProperty("see", "0");
		u.addProperty("reward_new", "0");
		db.getAsJsonArray("users").add(u);
		return u;
	}

	private String token(JsonObject u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, s(u, "uid"));
		return t;
	}

	private JsonObject person(JsonObject u) {
		JsonObject r = new JsonObject();
		if (u != null) {
			r.addProperty("uid", s(u, "uid"));
			r.addProperty("username", s(u, "username"));
			r.addProperty("img", s(u, "img"));
		}
		return r;
	}

	private JsonElement rookie(JsonObject u) {
		String uid = s(u, "uid");
		JsonObject t = new JsonObject();
		t.addProperty("see", s(u, "see"));
		t.addProperty("buy", mine("buys", uid).isEmpty() ? "0" : "1");
		t.addProperty("recharge", mine("recharges", uid).isEmpty() ? "0" : "1");
		t.addProperty("rebate", mine("friend_rewards", uid).isEmpty() ? "0" : "1");
		t.addProperty("status", s(u, "reward_new"));
		return ok(t);
	}

	private JsonElement claimRookie(JsonObject u) {
		JsonObject t = rookie(u).getAsJsonObject().getAsJsonObject("data");
		if (!(s(t, "see") + s(t, "buy") + s(t, "recharge") + s(t, "rebate")).equals("1111")) {
			return err("新手任务尚未完成");
		}
		if ("1".equals(s(t, "status"))) {
			return err("奖励已领取");
		}
		u.addProperty("reward_new", "1");
		u.addProperty("money", money(num(s(u, "money")) + 1));
		return ok("1", "1捡漏币已放入账户");
	}

	// ---- messages, wins, exchanges, shared orders, addresses

	private JsonObject msgType(String uid, String type) {
		JsonObject t = new JsonObject();
		int unread = 0;
		t.addProperty("nid", (int) num(type));
		for (JsonObject m : newest(mine("messages", uid), "time")) {
			if (type.equals(s(m, "msg_type"))) {
				unread += "0".equals(s(m, "status")) ? 1 : 0;
				if (!t.has("new_msg")) {
					t.add("new_msg", m);
				}
			}
		}
		t.addProperty("unRead", unread);
		return t;
	}

	private JsonObject win(JsonObject w) {
		JsonObject g = find("goods", "id", s(w, "gid"));
		JsonObject r = w.deepCopy();
		r.addProperty("shopid", s(g, "id"));
		r.addProperty("shopname", s(g, "title"));
		r.addProperty("shopqishu", s(g, "qishu"));
		r.addProperty("thumb", s(g, "thumb"));
		r.addProperty("zongrenshu", s(g, "zongrenshu"));
		r.addProperty("q_end_time", s(g, "q_end_time"));
		r.addProperty("huode", s(g, "q_user_code"));
		r.addProperty("num", String.valueOf(codes(s(g, "id"), s(w, "uid")).split(",").length));
		r.addProperty("status", s(w, "delivery_time") != null ? "已付款,已发货,已完成"
				: s(w, "send_time") != null ? "已付款,已发货,未完成" : "已付款,未发货,未完成");
		return r;
	}

	private JsonObject exchange(JsonObject e) {
		JsonObject gift = find("exchange_goods", "gid", s(e, "gid"));
		JsonObject r = e.deepCopy();
		r.addProperty("gtitle", s(gift, "title"));
		r.addProperty("img", s(gift, "img"));
		return r;
	}

	/** A win or an exchange gets a copy of one of the user's addresses; the callers look for msg "成功". */
	private JsonElement setAddress(JsonObject target, String uid, String aid) {
		JsonObject a = find("addresses", "id", aid);
		if (a == null || !uid.equals(s(a, "uid"))) {
			return err("地址不存在");
		}
		target.add("address", a.deepCopy());
		target.addProperty("address_time", now());
		if (target.has("exchange_price")) {
			target.addProperty("status", "10");
		}
		return ok(s(target, "address_time"));
	}

	private JsonElement exchangeGift(JsonObject u, JsonObject gift) {
		if (gift == null || num(s(gift, "stock")) <= 0) {
			return err("库存不足");
		}
		if (num(s(u, "points")) < num(s(gift, "price"))) {
			return err("积分不足");
		}
		u.addProperty("points", String.valueOf((long) (num(s(u, "points")) - num(s(gift, "price")))));
		gift.addProperty("stock", String.valueOf((int) num(s(gift, "stock")) - 1));
		JsonObject e = new JsonObject();
		e.addProperty("id", String.valueOf(serial++));
		e.addProperty("uid", s(u, "uid"));
		e.addProperty("gid", s(gift, "gid"));
		e.add("address", JsonNull.INSTANCE);
		for (String k : new String[] { "address_time", "send_time", "finish_time" }) {
			e.addProperty(k, "0.000");
		}
		e.addProperty("exchange_price", s(gift, "price"));
		e.addProperty("status", "0");
		e.addProperty("dateline", now());
		e.addProperty("modified", "");
		db.getAsJsonArray("exchanges").add(e);
		return ok(s(u, "points"), "兑换成功");
	}

	private List<JsonObject> shows(String uid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject sh : newest(all("shows"), "time")) {
			if (uid != null && !uid.equals(s(sh, "uid"))) {
				continue;
			}
			JsonObject u = find("users", "uid", s(sh, "uid")), g = round(find("goods", "id", s(sh, "gid")));
			JsonObject r = new JsonObject();
			r.addProperty("sd_userid", s(u, "uid"));
			r.addProperty("username", s(u, "username"));
			r.addProperty("mobile", s(u, "mobile"));
			r.addProperty("img", s(u, "img"));
			r.addProperty("title", s(g, "title"));
			r.addProperty("sd_qishu", s(g, "qishu"));
			r.addProperty("sd_title", s(sh, "title"));
			r.addProperty("sd_content", s(sh, "content"));
			r.addProperty("sd_time", s(sh, "time"));
			r.addProperty("sd_photolist", s(sh, "photos"));
			r.addProperty("canyurenshu", s(g, "buy_num"));
			r.addProperty("q_user_code", s(g, "q_user_code"));
			r.addProperty("q_end_time", s(g, "q_end_time"));
			list.add(r);
		}
		return list;
	}

	private JsonElement postShow(JsonObject u, JsonObject w, Map<String, String> p) {
		if (w == null || !s(u, "uid").equals(s(w, "uid"))) {
			return err("中奖记录不存在");
		}
		if (num(s(w, "show")) > 0) {
			return err("已经晒过单了");
		}
		if (empty(p.get("title")) || empty(p.get("content"))) {
			return err("请填写晒单标题和内容");
		}
		List<String> photos = uploads.remove(p.get("l_id"));
		JsonObject sh = new JsonObject();
		sh.addProperty("id", String.valueOf(serial++));
		sh.addProperty("uid", s(u, "uid"));
		sh.addProperty("gid", s(w, "gid"));
		sh.addProperty("title", p.get("title"));
		sh.addProperty("content", p.get("content"));
		sh.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
		sh.addProperty("photos", photos == null ? "" : join(photos, ";"));
		db.getAsJsonArray("shows").add(sh);
		w.addProperty("show", 1);
		return ok(s(sh, "id"), "晒单成功");
	}

	private JsonElement addAddress(String uid, Map<String, String> p) {
		String[] keys = { "sheng", "shi", "xian", "jiedao", "shouhuoren", "mobile", "youbian", "qq" };
		for (String k : keys) {
			if (empty(p.get(k)) && !k.equals("youbian")) {
				return err("请填写完整信息");
			}
		}
		if (mine("addresses", uid).size() >= 5) {
			return err("已经达到最大地址数量");
		}
		JsonObject a = new JsonObject();
		a.addProperty("id", String.valueOf(serial++));
		a.addProperty("uid", uid);
		for (String k : keys) {
			a.addProperty(k, p.get(k));
		}
		a.addProperty("tell", "");
		a.addProperty("default", mine("addresses", uid).isEmpty() ? "1" : "0");
		a.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
		db.getAsJsonArray("addresses").add(a);
		return ok(s(a, "id"), "添加成功");
	}

	// ---- orders, balance payments and red packets

	/** data = {'1':{'proid':'5','pronum':'10'},…}: checks the stock, prices the order and keeps it unpaid. */
	private JsonElement newOrder(String uid, String data) {
		JsonObject o = new JsonObject();
		JsonArray items = new JsonArray();
		double sum = 0;
		try {
			for (Map.Entry<String, JsonElement> e : new JsonParser().parse(data).getAsJsonObject().entrySet()) {
				JsonObject item = e.getValue().getAsJsonObject(), g = find("goods", "id", s(item, "proid"));
				int n = (int) num(s(item, "pronum"));
				if (g == null || g.has("q_end_time") || n <= 0 || n > num(s(g, "shenyurenshu"))) {
					return err("商品库存不足");
				}
				items.add(item);
				sum += n * num(s(g, "yunjiage"));
			}
		} catch (RuntimeException e) {
			return err("订单数据有误");
		}
		if (items.size() == 0) {
			return err("订单数据有误");
		}
		o.addProperty("order", "JL" + start + (serial++));
		o.addProperty("summoney", money(sum));
		o.addProperty("uid", uid);
		o.add("items", items);
		orders.put(s(o, "order"), o);
		return listData(o);
	}

	/** Splits the order's sum into red packets, balance and the part left to pay elsewhere (payMoney). */
	private JsonElement commitOrder(JsonObject u, JsonObject o, Map<String, String> p) {
		if (o == null || !s(u, "uid").equals(s(o, "uid")) || o.has("paid") || !o.has("items")) {
			return err("订单不存在或已支付");
		}
		double sum = num(s(o, "summoney")), off = 0;
		if (!empty(p.get("red_id"))) {
			for (String pid : p.get("red_id").split(",")) {
				JsonObject r = find("packets", "pid", pid);
				if (r == null || !packets(s(u, "uid"), "1", sum).contains(r)) {
					return err("红包不可用");
				}
				off += num(s(r, "use_money"));
			}
		}
		double balance = Math.max(0, Math.min(num(p.get("remain_money")), Math.min(num(s(u, "money")), sum - off)));
		o.addProperty("red_id", p.get("red_id"));
		o.addProperty("balance", balance);
		JsonObject r = new JsonObject();
		r.addProperty("payMoney", money(Math.max(0, sum - off - balance)));
		return listData(r);
	}

	/** Pays a committed order from the balance: lucky codes are handed out and the round may fill up. */
	private JsonElement pay(JsonObject o) {
		if (o == null || o.has("paid") || !o.has("items")) {
			return err("订单不存在或已支付");
		}
		JsonObject u = find("users", "uid", s(o, "uid"));
		double balance = num(s(o, "balance")), off = 0;
		for (String pid : String.valueOf(s(o, "red_id")).split(",")) {
			JsonObject r = find("packets", "pid", pid);
			off += r == null ? 0 : num(s(r, "use_money"));
		}
		if (num(s(o, "summoney")) - off - balance > 0.005 || num(s(u, "money")) < balance) {
			return err("余额不足");
		}
		for (JsonElement e : o.getAsJsonArray("items")) {
			JsonObject g = find("goods", "id", s(e.getAsJsonObject(), "proid"));
			if (g.has("q_end_time") || num(s(e.getAsJsonObject(), "pronum")) > num(s(g, "shenyurenshu"))) {
				return err("商品库存不足");
			}
		}
		u.addProperty("money", money(num(s(u, "money")) - balance));
		for (String pid : String.valueOf(s(o, "red_id")).split(",")) {
			JsonObject r = find("packets", "pid", pid);
			if (r != null) {
				r.addProperty("used", "1");
			}
		}
		for (JsonElement e : o.getAsJsonArray("items")) {
			buy(find("goods", "id", s(e.getAsJsonObject(), "proid")), s(u, "uid"), (int) num(s(e.getAsJsonObject(), "pronum")));
		}
		o.addProperty("paid", "1");
		return ok(s(o, "order"), "支付成功");
	}

	private void buy(JsonObject g, String uid, int n) {
		int total = (int) num(s(g, "zongrenshu")), left = (int) num(s(g, "shenyurenshu"));
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			codes.add(String.valueOf(10000001 + total - left + i));
		}
		long ms = System.currentTimeMillis();
		JsonObject b = new JsonObject();
		b.addProperty("gid", s(g, "id"));
		b.addProperty("uid", uid);
		b.addProperty("codes", join(codes, ","));
		b.addProperty("time", String.format(Locale.US, "%d.%03d", ms / 1000, ms % 1000));
		b.addProperty("ip", "本机");
		db.getAsJsonArray("buys").add(b);
		g.addProperty("shenyurenshu", String.valueOf(left - n));
		if (left == n) { // full: the draw is three minutes away, and the series goes on with a new round
			JsonObject next = g.deepCopy();
			List<JsonObject> joined = new ArrayList<JsonObject>();
			for (JsonObject x : all("buys")) {
				if (s(g, "id").equals(s(x, "gid"))) {
					joined.add(x);
				}
			}
			JsonObject lucky = joined.get(new Random().nextInt(joined.size()));
			String[] luckyCodes = s(lucky, "codes").split(",");
			g.addProperty("q_uid", s(lucky, "uid"));
			g.addProperty("q_user_code", luckyCodes[new Random().nextInt(luckyCodes.length)]);
			g.addProperty("q_end_time", (ms / 1000 + 180) + ".000");
			JsonObject w = new JsonObject();
			w.addProperty("id", String.valueOf(serial++));
			w.addProperty("gid", s(g, "id"));
			w.addProperty("uid", s(lucky, "uid"));
			w.addProperty("show", 0);
			db.getAsJsonArray("wins").add(w);
			int id = 0;
			for (JsonObject x : all("goods")) {
				id = Math.max(id, (int) num(s(x, "id")));
			}
			next.addProperty("id", id + 1);
			next.addProperty("qishu", String.valueOf((int) num(s(g, "qishu")) + 1));
			next.addProperty("shenyurenshu", s(g, "zongrenshu"));
			db.getAsJsonArray("goods").add(next);
		}
	}

	/** rtype 1: usable (mastmoney > 0: usable on that sum); 2: used or expired. Each row carries its own rtype 1/2/3. */
	private List<JsonObject> packets(String uid, String rtype, double mastmoney) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : mine("packets", uid)) {
			boolean used = "1".equals(s(r, "used")), expired = num(s(r, "end_time")) * 1000 < System.currentTimeMillis();
			r.addProperty("rtype", used ? "2" : expired ? "3" : "1");
			if ("1".equals(rtype) ? "1".equals(s(r, "rtype")) && (mastmoney <= 0 || num(s(r, "mete_money")) <= mastmoney)
					: !"1".equals(s(r, "rtype"))) {
				list.add(r);
			}
		}
		return list;
	}

	// ---- helpers

	private JsonObject page(List<JsonObject> rows, Map<String, String> p) {
		int per = (int) num(p.get("page")), at = (int) num(p.get("p"));
		per = per > 0 ? per : 10;
		at = at > 0 ? at : 1;
		JsonObject d = new JsonObject();
		d.addProperty("count", rows.size());
		d.addProperty("curr_page", at);
		d.addProperty("page_count", (rows.size() + per - 1) / per);
		d.addProperty("perpage", per);
		JsonArray list = new JsonArray();
		for (int i = (at - 1) * per; i < Math.min(rows.size(), at * per); i++) {
			list.add(rows.get(i));
		}
		d.add("list_data", list);
		return d;
	}

	private static JsonObject ok(Object data) {
		return ok(data, "成功");
	}

	@SuppressWarnings("unchecked")
	private static JsonObject ok(Object data, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 1);
		o.addProperty("msg", msg);
		o.add("data", data instanceof List ? array((List<JsonObject>) data)
				: data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(String.valueOf(data)));
		return o;
	}

	private static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject x : rows) {
			a.add(x);
		}
		return a;
	}

	/** The json/buy replies: the payload under "list_data". */
	private static JsonObject listData(JsonElement payload) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 1);
		o.addProperty("msg", "成功");
		o.add("list_data", payload);
		return o;
	}

	private static JsonObject err(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.addProperty("msg", msg);
		o.addProperty("data", "");
		return o;
	}

	private static String html(String title, String text) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + text + "</p></body></html>";
	}

	private List<JsonObject> all(String table) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : db.getAsJsonArray(table)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	private List<JsonObject> mine(String table, String uid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject o : all(table)) {
			if (uid.equals(s(o, "uid"))) {
				list.add(o);
			}
		}
		return list;
	}

	private JsonObject find(String table, String key, String value) {
		for (JsonObject o : all(table)) {
			if (value != null && value.equals(s(o, key))) {
				return o;
			}
		}
		return null;
	}

	private static List<JsonObject> newest(List<JsonObject> list, final String key) {
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(num(s(b, key)), num(s(a, key)));
			}
		});
		return list;
	}

	private static double sum(List<JsonObject> list, String key) {
		double v = 0;
		for (JsonObject o : list) {
			v += num(s(o, key));
		}
		return v;
	}

	private static double sold(JsonObject g) {
		return num(s(g, "zongrenshu")) - num(s(g, "shenyurenshu"));
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String now() {
		return (System.currentTimeMillis() / 1000) + ".000";
	}

	private static String join(Iterable<?> parts, String sep) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(sb.length() > 0 ? sep : "").append(part instanceof JsonElement ? ((JsonElement) part).getAsString() : part);
		}
		return sb.toString();
	}
}
