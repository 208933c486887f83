/*
 * Drives a set of automatic player jobs for the game client: update() is polled repeatedly and,
 * only while the Assets2 bar is the active one, runs reconnect recovery, return after death,
 * pings, zone hopping, item buying and use, bean requests and harvests, flag switching and
 * position locks. Feature switches are static booleans that cinitclone() loads from ClientFlags
 * and onEvent() flips, with most changes saved through RecordStorage. onEvent() also builds the
 * menus, whose buttons call back into onEvent() with their own ids. Jobs that span many ticks pass
 * work between stages through shared static state: savePosition() fills savedPos, and returning,
 * pendingReturn, waitingTdltBuy, waitingZoneBack and waitingReturn mark the current stage. After
 * clears() the savedPos, swapPos and savedZoneState arrays stay null until cinitclone() runs
 * again.
 */
package app.ui;

import java.util.Random;
import app.main.Game;

/**
 * Serves as the click listener for its own menu buttons; getInstance() keeps a single lazily built
 * object, while all feature state lives in static fields.
 */
public final class AutoPlayer extends Thread implements EventListener {

	/**
	 * Built by getInstance() on first use and reset to null by clears().
	 */
	private static AutoPlayer instance;
	/**
	 * While set, update() pings every 70 ticks and handleZoneChangeMsg() reports every message as
	 * handled.
	 */
	public static boolean keepAlive;
	/**
	 * Toggled only by event 2 and not loaded in cinitclone(), so it starts off after each load.
	 */
	public static boolean autoChangeZone;
	public static boolean useTdlt;
	public static String playerName;
	public static boolean autoGoback;
	/**
	 * Background colour saved under "colorBG"; events 9 to 13 set it.
	 */
	public static int colorBg;
	/**
	 * Limits the periodic HUD info message in update() to one every ten minutes.
	 */
	private static long lastMessageTime;

	/**
	 * Used only by event 13 to pick a random background colour.
	 */
	private Random random = new Random();
	/**
	 * Set at load time, so the first automatic zone hop waits at least 3.5 minutes; update()
	 * resets it whenever the player is in the zone the last hop chose.
	 */
	private static long lastZoneCheck;
	private static boolean autoCuongNo;
	public static boolean autoBuyTdlt;
	private static boolean autoCatItem;
	private static boolean autoBoHuyet;
	private static boolean autoGiapXen;
	private static boolean autoKhauTrang;
	private static boolean autoXinDau;
	private static boolean autoChoDau;
	private static boolean autoThuDau;
	/**
	 * Khoa khu vuc.
	 */
	private static boolean freezeMap;
	/**
	 * Khoa vi tri.
	 */
	private static boolean freezePos;
	private static boolean autoPetBuff;
	/**
	 * Treo co pk.
	 */
	private static boolean flagPk;
	/**
	 * Holds the auto attack state at the moment autoCatItemCheck() leaves for storage, so the
	 * return leg in update() can switch it back on.
	 */
	private static boolean wasAutoAttack;
	private static boolean autoMayDo;
	private static boolean airTrain;

	/**
	 * Shared throttle for every changeZone call in update(); each call site waits 1 s or 5 s from
	 * this stamp.
	 */
	private static long lastZoneChangeTime;
	
	/**
	 * Manual buy request; set by event 3 or by the autoBuyTdlt job, and cleared when the purchase
	 * ends or fails.
	 */
	public static boolean buyTdlt;
	/**
	 * True once the buy menu has been opened at the shop spot; buying only happens while it is
	 * set.
	 */
	private static boolean buyingTdlt;
	public static boolean autoLogin;
	/**
	 * Spaces purchases at least 1 s apart; autoCatItemCheck() also writes it to time its 5 s wait.
	 */
	private static long lastBuyTime;
	/**
	 * Number of purchases to make: 100 from event 3, 10 from the autoBuyTdlt job.
	 */
	public static int buyTarget;
	public static int boughtCount;
	/**
	 * Zone picked by the last automatic hop; -1 until the first hop.
	 */
	private static int lastZone;
	/**
	 * Saved spot in the order map, zone, x, y, as written by savePosition().
	 */
	private static int[] savedPos;
	/**
	 * Map and zone last seen while idle; the reconnect recovery in update() walks back to them.
	 */
	private static int[] savedZoneState;
	/**
	 * Set while the return leg after death or after a side trip is running; it blocks the idle
	 * jobs in update().
	 */
	private static boolean returning;
	/**
	 * Set on arrival at the storage map and cleared once items have been moved into the box.
	 */
	private static boolean waitingReturn;
	/**
	 * Set when autoCatItemCheck() leaves for the storage map, so it won't start the trip twice.
	 */
	private static boolean waitingZoneBack;
	private static long lastMoveTime;
	private static long lastCheckTime;
	private static long lastSenzuTime;
	private static long lastPosTime;
	private static long lastSwapTime;
	private static long lastEventTime;
	/**
	 * Air training swing, holding phase (0 or 1), left x, right x, y and map id, as set by event
	 * 29.
	 */
	private static int[] swapPos;
	/**
	 * Marks that the automatic buy trip is under way, from leaving the spot until the item has
	 * charges again.
	 */
	private static boolean waitingTdltBuy;
	/**
	 * Asks the return leg in update() to walk back to savedPos; set after a buy trip or a storage
	 * trip.
	 */
	private static boolean pendingReturn;
	/**
	 * Tree bean count taken just before a harvest; reset to 0 once the tree count drops below it.
	 */
	private static int beansBeforeHarvest;
	public static boolean paintBg;

	static {
		Static.regClass(59);
		// Runs the loaders once when the class is initialised.
		cinitclone();
	}

	/**
	 * Resets defaults and loads persisted switches. Switches it does not load (flagPk, freezeMap,
	 * freezePos, airTrain, autoChangeZone, buyTdlt) keep their current value, which is false on
	 * first load or after clears(). keepAlive is always forced on.
	 */
	public static void cinitclone() {
		playerName = "SampleUser";
		lastZoneCheck = System.currentTimeMillis();
		keepAlive = true;

		autoBuyTdlt = ClientFlags.loadFlag("autoBuyTDLT");
		useTdlt = ClientFlags.loadFlag("useTDLT");
		colorBg = RecordStorage.loadInt("colorBG");
		autoCuongNo = ClientFlags.loadFlag("cn");
		autoBoHuyet = ClientFlags.loadFlag("bh");
		autoGiapXen = ClientFlags.loadFlag("gx");
		autoKhauTrang = ClientFlags.loadFlag("mask");
		autoMayDo = ClientFlags.loadFlag("md");
		autoGoback = ClientFlags.loadFlag("goback");
		autoLogin = ClientFlags.loadFlag("alogin");

		savedZoneState = new int[2];
		autoCatItem = ClientFlags.loadFlag("catitem");
		autoXinDau = ClientFlags.loadFlag("xindau");
		autoChoDau = ClientFlags.loadFlag("chodau");
		autoThuDau = ClientFlags.loadFlag("thudau");
		autoPetBuff = ClientFlags.loadFlag("petAuto");
		// Until the first hop sets it, the timer-reset check in update() compares the current zone
		// against -1.
		lastZone = -1;
		paintBg = ClientFlags.loadFlag("paintBG");
		
		// Four slots for map, zone, x, y; five for the air training swing.
		savedPos = new int[4];
		swapPos = new int[5];
	}
	
	/**
	 * Returns the on or off word used in button labels and status messages.
	 */
	public static String onOffText(boolean bool) {
		return bool ? "Bật" : "Tắt";
	}
	
	/**
	 * Shows the text and returns true when it starts with either zone error prefix; returns false
	 * otherwise, so the caller can handle the message elsewhere.
	 */
	public static boolean handleZoneError(String text) {
		boolean processed = true;
		if (text.startsWith("Chưa thể chuyển khu vực")) {
			GameUtil.showInfo(text);
		} else if (text.startsWith("Không thể ")) {
			GameUtil.showInfo(text);
		} else {
			processed = false;
		}
		return processed;
	}
	
	/**
	 * With keepAlive on, the result is always true. With it off, a message with the "cannot change
	 * zone" prefix is shown and true is returned, and any other message returns false.
	 */
	public static boolean handleZoneChangeMsg(String text) {
		boolean handled = true;
		if (!text.startsWith("Không thể đổi khu vực") || !keepAlive) {
			if (keepAlive) {
				handled = true;
			} else if (text.startsWith("Không thể đổi khu vực")) {
				GameUtil.showInfo(text);
			} else {
				handled = false;
			}
		}
		return handled;
	}

	/**
	 * Builds the listener on first call; after clears() the next call builds a new one.
	 */
	public static AutoPlayer getInstance() {
		if (instance == null) {
			instance = new AutoPlayer();
		}
		return instance;
	}

	/**
	 * Reacts to messages that start with the listed phrases, and only while autoPetBuff is on. The
	 * first pair of phrases sends the pet at a monster; the second pair calls feedPet().
	 */
	public static void handleSenzuMessage(String message) {
		if (autoPetBuff) {
			if (message.startsWith("Sao sư phụ không đánh đi") || message.startsWith("Why")) {
				Marker selected = null;
				int best = 0;
				for (int i = 0; i < Assets2.monsters.size(); i++) {
					Marker mob = (Marker) Assets2.monsters.elementAt(i);
					// Picks the farthest living monster whose status is neither 0 nor 1. For
					// example, distances 30, 80 and 50 select the one at 80. Because the test is
					// strictly greater than best, which starts at 0, a monster at distance 0 is
					// never chosen.
					if (mob.hp > 0 && !mob.dead && GameUtil.distanceTo(mob) > best
							&& mob.status != 1 && mob.status != 0) {
						best = GameUtil.distanceTo(mob);
						selected = mob;
					}
				}
				if (selected != null) {
					// The command takes a one-element target list plus an empty second list.
					MenuList targets = new MenuList(null);
					targets.addElement(selected);
					GameUtil.sendPetCommand(targets, new MenuList(null), 1);
				}
			}
			if (message.startsWith("Sư phụ ơi cho con đậu thần")
					|| message.startsWith("I need")) {
				Assets2.getInstance().feedPet();
			}
		}
	}

	/**
	 * Each call does nothing unless the Assets2 bar is active. Each job is gated by Game.tick
	 * modulo its own period (100, 80, 1000, 120, 70, 60, 50, 40, 30, 110) and many also by
	 * wall-clock stamps, so the jobs run at different rates. The order matters: reconnect recovery
	 * and the return leg run first, and the idle jobs below are skipped while a return, a walk, a
	 * login or a reconnect is in progress.
	 */
	public static void update() {
		boolean playing = Game.activeBar == Assets2.getInstance();
		if (playing) {
			if (!ClientFlags.autoAttack) {
				if (ClientFlags.reconnecting) {
					if (!Navigator.moving) {
						// Recovery has three stages, checked every 100 ticks: walk to the saved
						// map, then change to the saved zone at most once per second, then clear
						// the reconnecting flag once the zone matches.
						if (autoLogin && Game.tick % 100 == 0) {
							if (MapState.mapId != savedZoneState[0]) {
								TargetClearer.clear();
								Navigator.goToMap(savedZoneState[0]);
							} else if (MapState.mapId == savedZoneState[0]
									&& MapState.zoneId != savedZoneState[1]
									&& System.currentTimeMillis()
											- lastZoneChangeTime > 1000L) {
								Sender.getInstance().changeZone(savedZoneState[1]);
								lastZoneChangeTime = System
										.currentTimeMillis();
							} else if (MapState.zoneId == savedZoneState[1]) {
								ClientFlags.reconnecting = false;
							}
						}
					}
				}
			}
			// The return leg runs every 80 ticks, either when auto goback is on or when another
			// job has set pendingReturn.
			if (autoGoback || pendingReturn) {
				if (!ClientFlags.autoAttack) {
					if (Game.tick % 80 == 0) {
						if (!GameUtil.isDead()) {
							// A queued return starts only while the player is alive and standing
							// still.
							if (pendingReturn && !Navigator.moving && !returning) {
								returning = true;
							}
						}
						// While dead, goBack is sent at most once every 5 s. The position is saved
						// only when a return starts, so repeated calls don't overwrite the spot
						// where the player died.
						if (GameUtil.isDead()) {
							if (System.currentTimeMillis() - lastMoveTime > 5000L) {
								if (!returning) {
									savePosition();
								}
								returning = true;
								Sender.getInstance().goBack();
								lastMoveTime = System.currentTimeMillis();
							}
						}
						if (!Navigator.moving) {
							if (returning) {
								// On map planet + 21, the tree is requested every 5 s and
								// harvested when shouldUseSenzu() allows. The walk back to the
								// saved map begins only once HP equals max HP.
								if (MapState.mapId == Player.getInstance().planet + 21) {
									if (System.currentTimeMillis()
											- lastEventTime > 5000L) {
										Sender.getInstance().requestTree(-1);
										if (shouldUseSenzu()) {
											Sender.getInstance().openMenu(4);
											GameUtil.confirmMenu((short) 4, (byte) 0);
										}
										lastEventTime = System
												.currentTimeMillis();
									}
									if (Player.getInstance().hp == Player.getInstance().maxHp) {
										TargetClearer.clear();
										Navigator.goToMap(savedPos[0]);
									}
								}
							}
						}
						if (!Navigator.moving) {
							if (pendingReturn) {
								// For queued returns that did not pass through map planet + 21,
								// this heads to the saved map directly once the player is alive.
								if (MapState.mapId != Player.getInstance().planet + 21) {
									if (returning) {
										if (!GameUtil.isDead()) {
											if (MapState.mapId != savedPos[0]) {
												TargetClearer.clear();
												Navigator.goToMap(savedPos[0]);
											}
										}
									}
								}
							}
						}
						// On the saved map, the zone is changed first, at most once per second.
						// The move to the saved x, y and the end of returning wait until 2 s have
						// passed since the last zone change. pendingReturn is cleared on the first
						// pass in the right zone, and auto attack is restored if a buy trip or a
						// storage trip had stopped it.
						if (returning && !GameUtil.isDead()
								&& MapState.mapId == savedPos[0]) {
							if (System.currentTimeMillis()
									- lastZoneChangeTime > 1000L) {
								if (MapState.zoneId != savedPos[1]) {
									Sender.getInstance().changeZone(savedPos[1]);
									lastZoneChangeTime = System
											.currentTimeMillis();
								} else {
									if (System.currentTimeMillis()
											- lastZoneChangeTime > 2000L) {
										ClientFlags.stopMoving();
										ClientFlags.moveTo(savedPos[2],
												savedPos[3]);
										returning = false;
									}
									if (pendingReturn) {
										if (autoBuyTdlt || wasAutoAttack) {
											ClientFlags.autoAttack = true;
										}
										pendingReturn = false;
									}
								}
							}
						}
					}
				}
			}
			// The idle jobs below run only when the player is not reconnecting, logging in,
			// walking between maps or returning.
			if (!ClientFlags.reconnecting && !ClientFlags.loggingIn) {
				if (!Navigator.moving) {
					if (!returning) {
						if (Game.tick % 1000 == 0) {
							// Checked every 1000 ticks, and shown at most once per ten minutes.
							if (System.currentTimeMillis() - lastMessageTime > 10 * 60 * 1000L) {
								GameUtil.showInfo(GameUtil.describe(HudInfo.labels[0]));
								lastMessageTime = System.currentTimeMillis();
							}
						}
						// Keeps the reconnect target current while idle, so recovery returns to
						// the last map and zone where the player stood still.
						if (autoLogin) {
							if (MapState.mapId != savedZoneState[0]
									|| MapState.zoneId != savedZoneState[1]) {
								savedZoneState[0] = MapState.mapId;
								savedZoneState[1] = MapState.zoneId;
							}
						}
						if (Game.tick % 120 == 0) {
							if (autoXinDau) {
								// Clan bean requests go out at most once every 310 s.
								if (System.currentTimeMillis()
										- lastSenzuTime > 310000L) {
									GameUtil.sendClanRequest(1, "null", -1);
									lastSenzuTime = System.currentTimeMillis();
								}
							}
							// Gives one bean per pass, to the first request with status 1 that is
							// not the player's own and has fewer than 5 beans. It runs only while
							// the box holds any beans.
							if (autoChoDau && countSenzuBeans() > 0) {
								for (int i = 0; i < ItemSlot.requests.size(); i++) {
									final ItemSlot request = (ItemSlot) ItemSlot.requests
											.elementAt(i);
									if (request != null) {
										if (request.status == 1
												&& request.senderId != Player.getInstance().id) {
											if (request.beans < 5) {
												Sender.getInstance().giveBean(request.id);
												break;
											}
										}
									}
								}
							}
							// Harvests only on map planet + 21 and only when the tree list is
							// non-empty. The count taken before the harvest is cleared once the
							// tree shows fewer beans.
							if (autoThuDau) {
								if (MapState.mapId == Player.getInstance().planet + 21) {
									if (Assets2.treeItems.size() != 0) {
										if (shouldUseSenzu()) {
											beansBeforeHarvest = GameUtil.getTreeBeanCount();
											Sender.getInstance().openMenu(4);
											GameUtil.confirmMenu((short) 4, (byte) 0);
										}
									}
									if (beansBeforeHarvest > 0) {
										if (GameUtil.getTreeBeanCount() < beansBeforeHarvest) {
											beansBeforeHarvest = 0;
										}
									}
								}
							}
						}
						if (!GameUtil.isDead()) {
							// Every 80 ticks, and at most once per second, this looks for any
							// other player with id > 0 and a non-zero flag. If none is found, the
							// own flag is set to 8; if one is found, it is set to 0. Each flag is
							// sent only when it differs from the current one.
							if (flagPk && Game.tick % 80 == 0) {
								boolean playerAround = false;
								for (int i = 0; i < Assets2.players.size(); i++) {
									final Player other = (Player) Assets2.players
											.elementAt(i);
									if (other != null) {
										if (other.id > 0 && other.flagType != 0) {
											playerAround = true;
											break;
										}
									}
								}
								if (System.currentTimeMillis()
										- lastCheckTime > 1000L) {
									if (!playerAround) {
										if (Player.getInstance().flagType != 8) {
											GameUtil.setFlag((byte) 8);
										}
									} else if (playerAround) {
										if (Player.getInstance().flagType != 0) {
											GameUtil.setFlag((byte) 0);
										}
									}
									lastCheckTime = System.currentTimeMillis();
								}
							}
							// Uses item 521 every 40 ticks, only during auto attack, only while
							// the bag copy has charges and SkillChecker reports 4387 inactive.
							if (useTdlt) {
								if (hasTdltItem()) {
									if (ClientFlags.autoAttack) {
										if (!SkillChecker.isActive(4387)) {
											if (Game.tick % 40 == 0) {
												GameUtil.useItem(521);
											}
										}
									}
								}
							}
							// The map and position locks are switched off as soon as auto attack
							// is on, so the pull-back below never fights the attack routine.
							if (freezePos || freezeMap) {
								if (ClientFlags.autoAttack) {
									freezePos = false;
									freezeMap = false;
									GameUtil.showInfo(
											"Chức năng khoá map, khu và tọa độ không hoạt động khi dùng Sát thủ lệnh");
								}
							}
							// Every 40 ticks, this pulls the player back to the saved map and zone
							// (zone changes at most once per second) and, for the position lock,
							// to the saved x, y at most once per second.
							if (freezePos || freezeMap) {
								if (Game.tick % 40 == 0) {
									if (!ClientFlags.autoAttack) {
										if (freezeMap) {
											if (savedPos[0] != MapState.mapId) {
												TargetClearer.clear();
												Navigator.goToMap(savedPos[0]);
											}
											if (savedPos[0] == MapState.mapId) {
												if (savedPos[1] != MapState.zoneId) {
													if (System.currentTimeMillis()
															- lastZoneChangeTime > 1000L) {
														Sender.getInstance().changeZone(savedPos[1]);
														lastZoneChangeTime = System
																.currentTimeMillis();
													}
												}
											}
										}
										if (freezePos) {
											if (MapState.mapId == savedPos[0]) {
												if (System.currentTimeMillis()
														- lastPosTime > 1000L) {
													if (savedPos[2] != Player
															.getInstance().x
															|| savedPos[3] != Player
																	.getInstance().y) {
														ClientFlags.stopMoving();
														ClientFlags.moveTo(
																savedPos[2],
																savedPos[3]);
														lastPosTime = System
																.currentTimeMillis();
													}
												}
											} else {
												TargetClearer.clear();
												Navigator.goToMap(savedPos[0]);
											}
										}
									}
								}
							}
							if (keepAlive) {
								if (Game.tick % 70 == 0) {
									Sender.getInstance().ping();
								}
							}
							// Zone hopping is disabled while the map lock is on. It is checked
							// every 60 ticks once 3.5 minutes have passed since lastZoneCheck, and
							// each hop waits 5 s after the last zone change. Resetting
							// lastZoneCheck does not stop the current pass; it only delays the
							// next one. Any exception from the zone lookup ends the pass silently.
							if (!freezeMap) {
								if (autoChangeZone) {
									if (Game.tick % 60 == 0) {
										if (System.currentTimeMillis()
												- lastZoneCheck > 3.5 * 60 * 1000L) {
											try {
												int zoneId = GameUtil.findEmptyZone();
												if (MapState.zoneId == lastZone) {
													lastZoneCheck = System
															.currentTimeMillis();
												}
												if (MapState.zoneId != zoneId) {
													if (System
															.currentTimeMillis()
															- lastZoneChangeTime > 5000L) {
														// The target must hold at least two fewer players
														// than the current zone. With 10 players here, a
														// target with 8 hops (8 < 9); a target with 9 does
														// not.
														if (GameUtil.playersInZone(zoneId) < GameUtil
																.playersInZone(MapState.zoneId) - 1) {
															GameUtil.showInfo("Chuyển sang khu vực "
																	+ zoneId
																	+ "\nCó số người: "
																	+ GameUtil
																			.playersInZone(zoneId)
																	+ "/"
																	+ GameUtil
																			.zoneCapacity(zoneId));
															Sender.getInstance()
																	.changeZone(zoneId);
															lastZone = zoneId;
															lastZoneChangeTime = System
																	.currentTimeMillis();
														}
													}
												}
											} catch (Exception e) {
											}
										}
									}
								}
							}
							// Every 50 ticks, the purchase needs map 5 and rank 2 or higher;
							// otherwise it is cancelled with a message and the count reset. Until
							// the player stands exactly at (981, 408), each pass stops and walks
							// there. Once there, menu 39 is opened and option 3 confirmed, which
							// starts buying.
							if (buyTdlt) {
								if (Game.tick % 50 == 0) {
									if (MapState.mapId == 5
											&& Player.getInstance().getRank() >= 2) {
										if (!buyingTdlt) {
											boughtCount = 0;
											ClientFlags.stopMoving();
											ClientFlags.moveTo(981, 408);
											if (Player.getInstance().x == 981
													&& Player.getInstance().y == 408) {
												Sender.getInstance().openMenu(39);
												Sender.getInstance().openMenu(39);
												GameUtil.confirmMenu((short) 39,
														(byte) 3);
												buyingTdlt = true;
												GameUtil.showInfo(
														"Mua item TĐLT: "
																+ buyTarget
																+ " lần");
											}
										}
										// At most one purchase per pass and per second. With
										// buyTarget 10, that means at least ten 50-tick passes.
										if (buyingTdlt
												&& System.currentTimeMillis()
														- lastBuyTime > 1000L
												&& boughtCount < buyTarget) {
											GameUtil.buyItem(521);
											lastBuyTime = System
													.currentTimeMillis();
											boughtCount++;
										}
										// If buyTarget is 0, this ends the request on the first
										// pass, because boughtCount was just reset to 0.
										if (boughtCount == buyTarget) {
											GameUtil.showInfo("Đã mua xong "
													+ boughtCount
													+ " lần TĐLT");
											buyingTdlt = false;
											buyTdlt = false;
										}
									} else {
										GameUtil.showInfo("Phải đứng ở map Đảo kamê");
										buyingTdlt = false;
										buyTdlt = false;
										boughtCount = 0;
									}
								}
							}
							// Automatic restock runs in stages. When item 521 runs out during auto
							// attack, the job stops attacking, saves the spot, sets a target of 10
							// and walks to map 5. There it sets buyTdlt so the block above does
							// the buying. Once the count is reached and the item has charges
							// again, it sets pendingReturn, and the return leg walks back and
							// turns auto attack on again.
							if (autoBuyTdlt) {
								if (Game.tick % 50 == 0) {
									if (Player.getInstance().getRank() >= 2) {
										try {
											if ((!hasTdltItem())
													&& !waitingTdltBuy) {
												if (ClientFlags.autoAttack) {
													waitingTdltBuy = true;
													ClientFlags.autoAttack = false;
													savePosition();
													buyTarget = 10;
													TargetClearer.clear();
													Navigator.goToMap(5);
												}
											}
											if (MapState.mapId == 5
													&& !buyTdlt
													&& !hasTdltItem()
													&& waitingTdltBuy) {
												buyTdlt = true;
											} else if (boughtCount == buyTarget) {
												if (MapState.mapId == 5) {
													if (!pendingReturn) {
														if (hasTdltItem()) {
															if (waitingTdltBuy) {
																waitingTdltBuy = false;
																pendingReturn = true;
															}
														}
													}
												}
											}
										} catch (Exception e) {
										}
									}
								}
							}
							// The five blocks below each use their item every 100 ticks while the
							// bag holds it and GameUtil.hasEffect reports the paired effect id as
							// missing.
							if (autoCuongNo) {
								if (hasItemId(381)) {
									if (Game.tick % 100 == 0) {
										if (!GameUtil.hasEffect(2754)) {
											GameUtil.useItem(381);
										}
									}
								}
							}
							if (autoBoHuyet) {
								if (hasItemId(382)) {
									if (Game.tick % 100 == 0) {
										if (!GameUtil.hasEffect(2755)) {
											GameUtil.useItem(382);
										}
									}
								}
							}
							if (autoGiapXen) {
								if (hasItemId(384)) {
									if (Game.tick % 100 == 0) {
										if (!GameUtil.hasEffect(2757)) {
											GameUtil.useItem(384);
										}
									}
								}
							}
							if (autoKhauTrang) {
								if (hasItemId(764)) {
									if (Game.tick % 100 == 0) {
										if (!GameUtil.hasEffect(7149)) {
											GameUtil.useItem(764);
										}
									}
								}
							}
							if (autoMayDo) {
								if (hasItemId(379)) {
									if (Game.tick % 100 == 0) {
										if (!GameUtil.hasEffect(2758)) {
											GameUtil.useItem(379);
										}
									}
								}
							}
							// Every 30 ticks on the recorded map, the player alternates between
							// the left and right swing points at the saved height. Because each
							// move refreshes lastSwapTime, the second test fails in the same pass,
							// so only one move happens per pass. The job switches itself off while
							// the position lock is on.
							if (airTrain) {
								if (Game.tick % 30 == 0) {
									if (freezePos) {
										GameUtil.showInfo("Tắt cái khoá vị trí đi mới bật được cái này");
										airTrain = false;
									} else if (MapState.mapId == swapPos[4]) {
										if (System.currentTimeMillis()
												- lastSwapTime > 250L
												&& swapPos[0] == 0) {
											ClientFlags.stopMoving();
											ClientFlags.moveTo(swapPos[1],
													swapPos[3]);
											swapPos[0] = 1;
											lastSwapTime = System
													.currentTimeMillis();
										}
										if (System.currentTimeMillis()
												- lastSwapTime > 250L
												&& swapPos[0] == 1) {
											ClientFlags.stopMoving();
											ClientFlags.moveTo(swapPos[2],
													swapPos[3]);
											swapPos[0] = 0;
											lastSwapTime = System
													.currentTimeMillis();
										}
									}
								}
							}
							// The storage check runs every 110 ticks, only while the player is
							// alive and idle.
							if (autoCatItem) {
								if (Game.tick % 110 == 0) {
									autoCatItemCheck();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Checks whether the bag holds an item with the given template id.
	 */
	private static boolean hasItemId(final int id) {
		boolean check = false;
		for (int i = 0; i < Player.getInstance().bag.length; i++) {
			final Unit2 item = Player.getInstance().bag[i];
			// Empty slots are skipped, and the first match ends the scan.
			if (item != null && item.template.id == id) {
				check = true;
				break;
			}
		}
		return check;
	}
	
	public static void noop() {}

	/**
	 * Checks whether the box holds more than 98 of the given item.
	 */
	private static boolean hasFullStackInBox(final int id) {
		boolean check = false;
		try {
			for (int i = 0; i < Player.getInstance().box.length; i++) {
				final Unit2 item = Player.getInstance().box[i];
				// Quantity is tested first, so a matching stack of 98 or fewer never counts. Any
				// exception while scanning leaves the result false.
				if (item != null && item.quantity > 98) {
					if (item.template.id == id) {
						check = true;
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return check;
	}

	/**
	 * Checks whether the TDLT item (521) in the bag still has uses left,
	 * read from the number inside its description text.
	 */
	private static boolean hasTdltItem() {
		// Only the first bag slot holding id 521 is examined.
		Unit2 found = null;
		for (int i = 0; i < Player.getInstance().bag.length; i++) {
			final Unit2 item = Player.getInstance().bag[i];
			if (item != null && item.template.id == 521) {
				found = item;
				break;
			}
		}
		if (found == null) {
			return false;
		}
		// The charge count is read from the item info text: the first 18 characters and the last 5
		// are dropped, and the rest is parsed. For example, an 18-character prefix + "37" + a
		// 5-character tail gives 37. Text that does not parse as a number, or a count of 0, gives
		// false.
		String text = GameUtil.itemInfo(found).substring(18, GameUtil.itemInfo(found).length());
		int remaining;
		try {
			remaining = Integer.parseInt(text.substring(0, text.length() - 5));
		} catch (NumberFormatException e) {
			return false;
		}
		return remaining > 0;
	}

	/**
	 * Checks whether the box has a free slot, ignoring the first one.
	 */
	private static boolean hasEmptyBoxSlot() {
		// Starts at index 1 and returns true at the first empty slot. A full box, a box of length
		// 1, or an exception while scanning all give false.
		boolean check = true;
		try {
			for (int i = 1; i < Player.getInstance().box.length; i++) {
				final Unit2 item = Player.getInstance().box[i];
				if (item == null) {
					return check;
				}
			}
		} catch (Exception e) {
		}
		check = false;
		return check;
	}

	/**
	 * Returns true only when the tree is unlocked and has beans. It then returns true if the box
	 * holds fewer than 20 beans, or if beanStock is below 20 on planet 1 (10 elsewhere). For
	 * example, on planet 1 with 25 beans in the box, a stock of 15 gives true and a stock of 20
	 * gives false.
	 */
	private static boolean shouldUseSenzu() {
		boolean harvest = false;
		if (!Assets2.getInstance().beanTree.locked) {
			if (GameUtil.getTreeBeanCount() > 0) {
				if (countSenzuBeans() >= 20) {
					if (Assets2.getInstance().beanStock >= (Player.getInstance().planet == 1 ? 20 : 10)) {
						harvest = false;
					} else {
						harvest = true;
					}
				} else {
					harvest = true;
				}
			}
		}
		return harvest;
	}

	/**
	 * Sums the quantity of senzu beans (type 6) kept in the box.
	 */
	private static int countSenzuBeans() {
		int count = 0;
		for (int i = 0; i < Player.getInstance().box.length; i++) {
			final Unit2 item = Player.getInstance().box[i];
			if (item != null) {
				if (item.template.type == 6) {
					count += item.quantity;
				}
			}
		}
		return count;
	}

	/**
	 * The storage trip runs in three stages across calls: leave for map planet + 21, start a 5 s
	 * wait on arrival, then move full stacks into the box and hand the walk back to the return leg
	 * in update(). Any exception ends the call silently.
	 */
	private static void autoCatItemCheck() {
		try {
			if (MapState.mapId != Player.getInstance().planet + 21) {
				if (!waitingZoneBack) {
					for (int i = 0; i < Player.getInstance().bag.length; i++) {
						final Unit2 item = Player.getInstance().bag[i];
						if (item != null) {
							// A trip starts for the first bag stack above 90 whose id has no stack
							// above 98 in the box, and only if the box has a free slot past index
							// 0. Auto attack is stopped and its state remembered.
							if (item.quantity > 90) {
								if (!hasFullStackInBox(item.template.id)) {
									if (hasEmptyBoxSlot()) {
										wasAutoAttack = ClientFlags.autoAttack;
										ClientFlags.autoAttack = false;
										waitingZoneBack = true;
										savePosition();
										TargetClearer.clear();
										Navigator.goToMap(Player.getInstance().planet + 21);
										break;
									}
								}
							}
						}
					}
				}
			}
			if (MapState.mapId == Player.getInstance().planet + 21) {
				if (!waitingReturn) {
					// The wait starts only for a trip this method began, and not while a return is
					// already queued.
					if (waitingZoneBack && !pendingReturn) {
						waitingReturn = true;
						lastBuyTime = System.currentTimeMillis();
					}
				}
			}
			if (waitingReturn) {
				if (System.currentTimeMillis() - lastBuyTime > 5000L) {
					// After 5 s, every bag stack above 90 is moved into the box, scanning from the
					// last slot down. Setting pendingReturn then lets update() lead the player
					// back to the saved spot.
					for (byte i = (byte) (Player.getInstance().bag.length - 1); i >= 0; i--) {
						final Unit2 item = Player.getInstance().bag[i];
						if (item != null) {
							if (item.quantity > 90) {
								Sender.getInstance().moveToBox((byte) 1, i);
							}
						}
					}
					pendingReturn = true;
					waitingReturn = false;
					waitingZoneBack = false;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the layout that the return leg and the locks read: map, zone, x, y.
	 */
	private static void savePosition() {
		savedPos[0] = MapState.mapId;
		savedPos[1] = MapState.zoneId;
		savedPos[2] = Player.getInstance().x;
		savedPos[3] = Player.getInstance().y;
	}

	/**
	 * Reports activity when either auto attack or auto login is on.
	 */
	public static boolean isActive() {
		return ClientFlags.autoAttack || autoLogin;
	}

	@Override
	public final void onEvent(final int id, final Object param) {
		switch (id) {
		case 1:
			// Not saved, so cinitclone() never restores it.
			AutoPlayer.flagPk = !flagPk;
			GameUtil.showInfo("Đã " + (flagPk ? "bật" : "tắt") + " treo cờ né PK");
			break;

		case 2:
			AutoPlayer.autoChangeZone = !autoChangeZone;
			Game.alert("Đã " + (autoChangeZone ? "bật" : "tắt")
					+ " tự động chuyển sang khu vực vắng sau môi 2 phút\n" +
					"Tính năng không hoạt động khi khoá map và khu");
			break;
			
		case 3:
			buyTdlt = !buyTdlt;
			// The target is reset to 100 on every toggle, including when switching off.
			buyTarget = 100;
			if (buyTdlt) {
				GameUtil.showInfo("Auto mua item TĐLT");
			} else {
				GameUtil.showInfo("Huỷ tự động mua item TĐLT");
			}
			break;
			
		case 4:
			AutoPlayer.autoBuyTdlt = !autoBuyTdlt;
			RecordStorage.saveInt("autoBuyTDLT", autoBuyTdlt ? 1 : 0);
			
			GameUtil.showInfo(onOffText(autoBuyTdlt)
					+ " tự động mua item TĐLT khi hết, yêu cầu bật Sát thủ lệnh");
			break;
			
		case 5:
			HudInfo.showDetails = !HudInfo.showDetails;
			RecordStorage.saveInt("paint", HudInfo.showDetails ? 1 : 0);
			break;
			
		case 6:
			final MenuList tdltMenu = new MenuList("TDLT");
			tdltMenu.addElement(new Button(
					"T\u1ef1 \u0111\u1ed9ng\nmua T\u0110LT\n" + onOffText(buyTdlt), this, 3, null));
			tdltMenu.addElement(new Button("Mua T\u0110LT\nkhi h\u1ebft\n" + onOffText(autoBuyTdlt), this, 4, null));
			tdltMenu.addElement(new Button("T\u1ef1 d\u00f9ng\nT\u0110LT\n" + onOffText(useTdlt),
					this, 7, null));
			tdltMenu.addElement(new Button("T\u1ef1 c\u1ea5t\nitem full\n" + onOffText(autoCatItem), this, 30, null));
			Game.commandPanel.show(tdltMenu);
			break;
			
		case 7:
			AutoPlayer.useTdlt = !useTdlt;
			RecordStorage.saveInt("useTDLT", useTdlt ? 1 : 0);
			GameUtil.showInfo(onOffText(useTdlt)
					+ " tự động sử dụng item Tự động luyện tập khi dùng Sát thủ lệnh");
			break;
			
		case 8:
			MenuList backgroundMenu = new MenuList("background");
			backgroundMenu.addElement(new Button("Mặc định", this, 12, null));
			backgroundMenu.addElement(new Button("Đen", this, 9, null));
			backgroundMenu.addElement(new Button("Xanh", this, 10, null));
			backgroundMenu.addElement(new Button("Xám", this, 11, null));
			backgroundMenu.addElement(new Button("Ngẫu nhiên", this, 13, null));
			Game.commandPanel.show(backgroundMenu);
			break;
			
		case 9:
			colorBg = 0;
			paintBg = true;
			RecordStorage.saveInt("colorBG", colorBg);
			RecordStorage.saveInt("paintBG", 1);
			break;
			
		case 10:
			colorBg = 255255255;
			paintBg = true;
			RecordStorage.saveInt("colorBG", colorBg);
			RecordStorage.saveInt("paintBG", 1);
			break;
			
		case 11:
			colorBg = 999999;
			paintBg = true;
			RecordStorage.saveInt("colorBG", colorBg);
			RecordStorage.saveInt("paintBG", 1);
			break;
			
		case 12:
			paintBg = false;
			RecordStorage.saveInt("paintBG", 0);
			break;
			
		case 13:
			paintBg = true;
			// Saves a random value in [0, 19154008) and reads it back, so colorBg always matches
			// the stored value.
			RecordStorage.saveInt("colorBG", random.nextInt(19154008));
			colorBg = RecordStorage.loadInt("colorBG");
			RecordStorage.saveInt("paintBG", 1);
			break;
			
		case 14:
			final MenuList itemMenu = new MenuList("item");
			itemMenu.addElement(new Button(
					"Cu\u1ed3ng n\u1ed9\n" + onOffText(autoCuongNo), this, 15, null));
			itemMenu.addElement(new Button(
					"B\u1ed5 huy\u1ebft\n" + onOffText(autoBoHuyet), this, 16, null));
			itemMenu.addElement(new Button(
					"Gi\u00e1p x\u00ean\n" + onOffText(autoGiapXen), this, 17, null));
			itemMenu.addElement(new Button(
					"Kh\u1ea9u trang\n" + onOffText(autoKhauTrang), this, 18, null));
			itemMenu.addElement(new Button(
					"M\u00e1y d\u00f2\nCapsule\n" + onOffText(autoMayDo), this, 28, null));
			Game.commandPanel.show(itemMenu);
			break;
			
		case 15:
			AutoPlayer.autoCuongNo = !autoCuongNo;
			RecordStorage.saveInt("cn", autoCuongNo ? 1 : 0);
			GameUtil.showInfo(onOffText(autoCuongNo)
					+ " tự động sử dụng item Cuồng nộ");
			break;
			
		case 16:
			AutoPlayer.autoBoHuyet = !autoBoHuyet;
			RecordStorage.saveInt("bh", autoBoHuyet ? 1 : 0);
			GameUtil.showInfo(onOffText(autoBoHuyet)
					+ " tự động sử dụng item Bổ huyết");
			break;
			
		case 17:
			AutoPlayer.autoGiapXen = !autoGiapXen;
			RecordStorage.saveInt("gx", autoGiapXen ? 1 : 0);
			GameUtil.showInfo(onOffText(autoGiapXen)
					+ " tự động sử dụng item Giáp xên");
			break;
			
		case 18:
			AutoPlayer.autoKhauTrang = !autoKhauTrang;
			RecordStorage.saveInt("mask", autoKhauTrang ? 1 : 0);
			GameUtil.showInfo(onOffText(autoKhauTrang)
					+ " tự động sử dụng item Khẩu trang");
			break;
			
		case 19:
			AutoPlayer.autoGoback = !autoGoback;
			RecordStorage.saveInt("goback", autoGoback ? 1 : 0);
			GameUtil.showInfo(onOffText(autoGoback)
					+ " tự động goback khi kiệt sức");
			break;

		case 20:
			AutoPlayer.autoXinDau = !autoXinDau;
			RecordStorage.saveInt("xindau", autoXinDau ? 1 : 0);
			GameUtil.showInfo(onOffText(autoXinDau) + " tự động xin đậu thần");
			break;

		case 21:
			AutoPlayer.autoChoDau = !autoChoDau;
			RecordStorage.saveInt("chodau", autoChoDau ? 1 : 0);
			GameUtil.showInfo(onOffText(autoChoDau) + " tự động cho đậu thần");
			break;

		case 22:
			if (!autoThuDau) {
				Game.alert("Tính năng này chỉ hoạt động khi đứng ở trong nhà, đã bật tự thu đậu");
				autoThuDau = true;
				RecordStorage.saveInt("thudau", 1);
			} else {
				autoThuDau = false;
				RecordStorage.saveInt("thudau", 0);
				GameUtil.showInfo("Đã tắt tự động thu hoạch đậu");
			}
			break;

		case 23:
			final MenuList beanMenu = new MenuList("senzu");

			beanMenu.addElement(new Button("T\u1ef1 \u0111\u1ed9ng\nxin \u0111\u1eadu\n"
					+ onOffText(autoXinDau), this, 20, null));
			beanMenu.addElement(new Button("T\u1ef1 \u0111\u1ed9ng\ncho \u0111\u1eadu\n"
					+ onOffText(autoChoDau), this, 21, null));
			beanMenu.addElement(new Button("T\u1ef1 \u0111\u1ed9ng\nthu \u0111\u1eadu\n"
					+ onOffText(autoThuDau), this, 22, null));
			Game.commandPanel.show(beanMenu);
			break;

		case 24:
			MenuList otherMenu = new MenuList("Set");
			otherMenu.addElement(new Button("T\u1ef1 \u0111\u1ed9ng\nbuff \u0111\u1ec7\n" + onOffText(autoPetBuff), this, 25, null));
			otherMenu.addElement(new Button("Kho\u00e1 map\nv\u00e0 khu\n"+ onOffText(freezeMap), this, 26, null));
			otherMenu.addElement(new Button("Kho\u00e1 \nv\u1ecb tr\u00ed\n"+ onOffText(freezePos), this, 27, null));
			otherMenu.addElement(new Button("Treo c\u1edd\nch\u1ed1ng PK\n"+ onOffText(flagPk), this, 1, null));
			otherMenu.addElement(new Button("Bay\ntr\u00ean kh\u00f4ng\n"+ onOffText(airTrain), this, 29, null));
			otherMenu.addElement(new Button("Xin & cho\n\u0111\u1eadu th\u1ea7n", this, 23, null));
			Game.commandPanel.show(otherMenu);
			break;

		case 25:
			autoPetBuff = !autoPetBuff;
			RecordStorage.saveInt("petAuto", autoPetBuff ? 1 : 0);
			GameUtil.showInfo("Đã " + (autoPetBuff ? "bật" : "tắt") + " tự động buff đệ tử");
			break;
			
		case 26:
			// The lock can't be switched on during auto attack, but it can always be switched off.
			// Every toggle, including off, overwrites the saved map and zone.
			if (!freezeMap && ClientFlags.autoAttack) {
				GameUtil.showInfo("Chức năng vô hiệu khi sử dụng Sát thủ lệnh");
				break;
			}
			freezeMap = !freezeMap;
			savedPos[0] = MapState.mapId;
			savedPos[1] = MapState.zoneId;
			GameUtil.showInfo("Đã " + (freezeMap ? "bật" : "tắt") + " khoá map và khu");
			break;
			
		case 27:
			// Saves the map and coordinates but not the zone, so the position lock keeps whatever
			// zone savedPos[1] already held.
			if (!freezePos && ClientFlags.autoAttack) {
				GameUtil.showInfo("Chức năng vô hiệu khi sử dụng Sát thủ lệnh");
				break;
			}
			freezePos = !freezePos;
			savedPos[0] = MapState.mapId;
			savedPos[2] = Player.getInstance().x;
			savedPos[3] = Player.getInstance().y;
			GameUtil.showInfo("Đã " + (freezePos ? "bật" : "tắt") + " khoá map, vị trí");
			break;
			
		case 28:
			autoMayDo = !autoMayDo;
			RecordStorage.saveInt("md", autoMayDo ? 1 : 0);
			GameUtil.showInfo(onOffText(autoMayDo)
					+ " tự động sử dụng item Máy dò Capsule kì bí");
			break;
			
		case 29:
			airTrain = !airTrain;
			// The swing points are recomputed on every toggle around the current spot: x - 1 and x
			// + 1, 50 above the current y.
			swapPos[0] = 0;
			swapPos[1] = Player.getInstance().x - 1;
			swapPos[2] = Player.getInstance().x + 1;
			swapPos[3] = Player.getInstance().y - 50;
			swapPos[4] = MapState.mapId;
			GameUtil.showInfo(onOffText(airTrain) + " up đệ bay trên không trung");
			break;
			
		case 30:
			autoCatItem = !autoCatItem;
			RecordStorage.saveInt("catitem", autoCatItem ? 1 : 0);
			GameUtil.showInfo(onOffText(autoCatItem)
					+ " tự cất item khi full số lượng");
			break;
			
		case 31:
			autoLogin = !autoLogin;
			RecordStorage.saveInt("alogin", autoLogin ? 1 : 0);
			GameUtil.showInfo("Đã " + (autoLogin ? "bât" : "tắt") + " tự động kết nối lại");
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Sets every switch to false and every counter and timer to zero, and nulls the instance and
	 * the three arrays. lastZone becomes 0 rather than -1, and keepAlive is turned off.
	 * cinitclone() must run before update() or the lock handlers use savedPos again.
	 */
	public static void clears () {
		AutoPlayer.playerName = null;
		AutoPlayer.instance = null;
		AutoPlayer.savedPos = null;
		AutoPlayer.swapPos = null;
		AutoPlayer.savedZoneState = null;
		AutoPlayer.autoThuDau = false;
		AutoPlayer.autoXinDau = false;
		AutoPlayer.autoChoDau = false;
		AutoPlayer.airTrain = false;
		AutoPlayer.waitingReturn = false;
		AutoPlayer.waitingZoneBack = false;
		AutoPlayer.pendingReturn = false;
		AutoPlayer.autoCatItem = false;
		AutoPlayer.beansBeforeHarvest = 0;
		AutoPlayer.lastMessageTime = 0L;
		AutoPlayer.buyingTdlt = false;
		AutoPlayer.boughtCount = 0;
		AutoPlayer.waitingTdltBuy = false;
		AutoPlayer.useTdlt = false;
		AutoPlayer.keepAlive = false;
		AutoPlayer.returning = false;
		AutoPlayer.freezePos = false;
		AutoPlayer.freezeMap = false;
		AutoPlayer.buyTdlt = false;
		AutoPlayer.autoPetBuff = false;
		AutoPlayer.autoMayDo = false;
		AutoPlayer.autoLogin = false;
		AutoPlayer.autoKhauTrang = false;
		AutoPlayer.autoGoback = false;
		AutoPlayer.autoGiapXen = false;
		AutoPlayer.autoCuongNo = false;
		AutoPlayer.autoChangeZone = false;
		AutoPlayer.autoBuyTdlt = false;
		AutoPlayer.autoBoHuyet = false;
		AutoPlayer.flagPk = false;
		AutoPlayer.wasAutoAttack = false;
		AutoPlayer.paintBg = false;
		AutoPlayer.lastMoveTime = 0L;
		AutoPlayer.lastCheckTime = 0L;
		AutoPlayer.lastSenzuTime = 0L;
		AutoPlayer.lastPosTime = 0L;
		AutoPlayer.lastSwapTime = 0L;
		AutoPlayer.lastEventTime = 0L;
		AutoPlayer.lastZoneCheck = 0L;
		AutoPlayer.lastZoneChangeTime = 0L;
		AutoPlayer.colorBg = 0;
		AutoPlayer.lastBuyTime = 0L;
		AutoPlayer.buyTarget = 0;
		AutoPlayer.lastZone = 0;
	}
}
