/*
 * Runs timed automation for the player's game client: `runAutoTasks` is polled repeatedly and,
 * only while the game screen is shown, spaces its routines by `App.tick` modulo checks and
 * wall-clock timestamps. It covers returning after reconnect or death, bean requests, gifts and
 * harvests, PK flag switching, item auto-use, zone switching, item purchase trips, storing full
 * stacks, position locks and a two-point hover. `onEvent` takes menu ids, toggles the static
 * flags, persists most of them through `RecordStore2` and builds submenus whose items call back
 * into `onEvent`. All state is static and shared, so routines hand work to each other through
 * flags such as `needReturn`, `returning`, `storeTripPending` and `tdltWaiting`, and through the
 * `savedPosition` array. `cinitclone` loads settings at class load, and `clears` resets every
 * static field.
 */
package app.ui2;

import unnamed.UnitState;

import unnamed.Player;

import main.App;

import java.util.Random;

/**
 * Both a `Thread` subclass and a `ValueListener`; the menu items built in `onEvent` pass this
 * instance back as their listener, so later selections arrive here again.
 */
public final class AutoBot extends Thread implements ValueListener {
	private static boolean autoCatItem;
	private static boolean autoRequestSenzu;
	private static boolean autoGiveSenzu;
	private static boolean autoCollectSenzu;
	private static boolean autoPetBuff;
	/**
	 * Zone the auto zone switch last moved to; starts at -1 so no real zone matches it before the
	 * first switch.
	 */
	private static int lastZone;
	/**
	 * Shared timestamp: spaces item purchases one second apart and also times the five-second wait
	 * before storing items at home.
	 */
	private static long purchaseTime;
	private static boolean tdltBuying;
	public static int tdltBought;
	public static int tdltTarget;
	private static boolean tdltWaiting;
	public static boolean paintBackground;
	private Random random;
	private static long lastGoBackTime;
	/**
	 * Layout is [0] map id, [1] zone id, [2] x, [3] y; written by `savePosition` and by the lock
	 * toggles, read by the return, lock and store routines.
	 */
	private static int[] savedPosition;
	private static boolean returning;
	private static long lastSenzuTime;
	private static boolean lockMapZone;
	private static boolean lockPosition;
	private static long lastPositionSet;
	/**
	 * Layout is [0] hover phase (0 or 1), [1] left x, [2] right x, [3] y, [4] map id, all filled
	 * when hovering is toggled.
	 */
	private static int[] flyPosition;
	private static boolean flyAboveEnabled;
	private static boolean returnPending;
	/**
	 * True from the moment a full bag stack sends the player home until the stacks have been
	 * stored.
	 */
	private static boolean storeTripPending;
	/**
	 * Holds the `autoAttack` value from before a store trip, so the return step can switch
	 * attacking back on afterwards.
	 */
	private static boolean savedCombatFlag;
	public static boolean autoReconnect;
	private static boolean pkFlagWatch;
	private static long lastPkCheck;
	private static AutoBot instance;
	public static String playerName;
	private static long lastHomeRequestTime;
	/**
	 * Requests a trip back to `savedPosition` after a store or purchase trip; the return block
	 * consumes and clears it.
	 */
	private static boolean needReturn;
	/**
	 * Harvest count taken just before a harvest request; cleared once the count falls below it.
	 */
	private static int beansBeforeHarvest;
	private static long lastFlyStep;
	/**
	 * Start of the current zone-switch wait; the switch stays idle until 210000 ms (3.5 minutes)
	 * have passed since this time.
	 */
	private static long startTime;
	private static long lastMoveTime;
	public static boolean tdltAutoBuy;
	public static boolean autoFollow;
	public static boolean autoZoneSwitch;
	public static boolean autoBuyTDLT;
	public static boolean useTDLT;
	public static int colorBG;
	private static boolean autoUseRage;
	private static boolean autoUseHeal;
	private static boolean autoUseArmor;
	private static boolean autoUseMask;
	private static boolean autoUseMachine;
	public static boolean autoGoBack;
	private static long lastReportTime;
	/**
	 * Reconnect target: [0] map id, [1] zone id, kept current while auto reconnect is on and idle.
	 */
	private static int[] savedZoneLocation;

	static {
		Static.regClass(59);
		// Settings are read once, at class initialization; afterwards only `onEvent` changes them.
		cinitclone();
	}

	public AutoBot() {
		this.random = new Random();
	}

	/**
	 * Loads persisted flags by key and allocates the three position arrays. `autoFollow` always
	 * starts on and `startTime` starts at load, so zone switching waits 3.5 minutes after this
	 * call. `pkFlagWatch`, `autoZoneSwitch`, `tdltAutoBuy`, both locks and hovering are not loaded
	 * and start off.
	 */
	public static void cinitclone() {
		playerName = "DemoPlayer";
		startTime = System.currentTimeMillis();
		autoFollow = true;
		autoBuyTDLT = GameState.readFlag("autoBuyTDLT");
		useTDLT = GameState.readFlag("useTDLT");
		colorBG = RecordStore2.loadInt("colorBG");
		autoUseRage = GameState.readFlag("cn");
		autoUseHeal = GameState.readFlag("bh");
		autoUseArmor = GameState.readFlag("gx");
		autoUseMask = GameState.readFlag("mask");
		autoUseMachine = GameState.readFlag("md");
		autoGoBack = GameState.readFlag("goback");
		autoReconnect = GameState.readFlag("alogin");
		savedZoneLocation = new int[2];
		autoCatItem = GameState.readFlag("catitem");
		autoRequestSenzu = GameState.readFlag("xindau");
		autoGiveSenzu = GameState.readFlag("chodau");
		autoCollectSenzu = GameState.readFlag("thudau");
		autoPetBuff = GameState.readFlag("petAuto");
		lastZone = -1;
		paintBackground = GameState.readFlag("paintBG");
		savedPosition = new int[4];
		flyPosition = new int[5];
	}

	/**
	 * Gives the on/off label appended to menu captions and toggle messages.
	 */
	public static String onOffText(final boolean enabled) {
		return enabled ? "Bật" : "Tắt";
	}

	/**
	 * Shows the message and returns true when it starts with either zone-change refusal prefix;
	 * otherwise returns false and shows nothing, which tells the caller the message was not
	 * handled here.
	 */
	public static boolean handleZoneMessage(final String message) {
		boolean result = true;
		if (message.startsWith("Chưa thể chuyển khu vực")) {
			Commands.showMessage(message);
		} else if (message.startsWith("Không thể ")) {
			Commands.showMessage(message);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * A message with the zone-refusal prefix returns true without being shown. Any other message
	 * returns true only while `autoFollow` is on, and false when it is off.
	 */
	public static boolean handleZoneDenied(final String message) {
		boolean result = true;
		if (!message.startsWith("Không thể đổi khu vực")) {
			if (autoFollow) {
				result = true;
			} else if (message.startsWith("Không thể đổi khu vực")) {
				Commands.showMessage(message);
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Lazily creates the single listener instance on first call; `clears` drops it, so the next
	 * call builds a new one.
	 */
	public static AutoBot getInstance() {
		if (instance == null) {
			instance = new AutoBot();
		}
		return instance;
	}

	/**
	 * Acts only when pet buffing is on. On either attack-request prefix, it picks the living,
	 * visible monster with the largest `distanceTo` whose status is neither 0 nor 1. Because
	 * `best` starts at 0, a monster at distance 0 is never chosen. On either bean-request prefix,
	 * it feeds the pet.
	 */
	public static void handlePetMessage(final String message) {
		if (autoPetBuff) {
			if (message.startsWith("Sao sư phụ không đánh đi") || message.startsWith("Why")) {
				Mob target = null;
				int best = 0;
				for (int i = 0; i < Level.monsters.size(); ++i) {
					final Mob monster = (Mob) Level.monsters.elementAt(i);
					if (monster.hp > 0 && !monster.hidden && Commands.distanceTo(monster) > best && monster.status != 1
							&& monster.status != 0) {
						best = Commands.distanceTo(monster);
						target = monster;
					}
				}
				if (target != null) {
					final MenuList targets = new MenuList(null);
					targets.addElement(target);
					Commands.attackTargets(targets, new MenuList(null), 1);
				}
			}
			if (message.startsWith("Sư phụ ơi cho con đậu thần") || message.startsWith("I need")) {
				Level.getInstance().feedPet();
			}
		}
	}

	/**
	 * Meant to be polled every tick. Each block runs only on ticks divisible by its own period;
	 * for example, `% 80` fires once every 80 ticks. Several blocks are further limited by
	 * millisecond timestamps, so a step is skipped, not queued, when its interval has not passed
	 * yet.
	 */
	public static void runAutoTasks() {
		final boolean onGameScreen = App.currentScreen == Level.getInstance();
		if (onGameScreen) {
			// After a reconnect, steers back to the saved map first, then changes zone at most
			// once a second, and clears `reconnected` once the zone matches.
			if (!GameState.autoAttack && GameState.reconnected && !MapMover.moving && autoReconnect
					&& App.tick % 100 == 0) {
				if (MapInfo.mapId != savedZoneLocation[0]) {
					final int mapId = savedZoneLocation[0];
					Movement.stop();
					MapMover.goToMap(mapId);
				} else if (MapInfo.mapId == savedZoneLocation[0] && MapInfo.zoneId != savedZoneLocation[1]
						&& System.currentTimeMillis() - lastMoveTime > 1000L) {
					Network.getInstance().changeZone(savedZoneLocation[1]);
					lastMoveTime = System.currentTimeMillis();
				} else if (MapInfo.zoneId == savedZoneLocation[1]) {
					GameState.reconnected = false;
				}
			}
			// Death and return flow. `needReturn` starts a return, and death sends `goBack` at
			// most every 5 s. At home the routine requests an action and beans every 5 s and
			// leaves once HP is full. It then travels to the saved map, fixes the zone, moves to
			// the saved point and finally clears `returning`.
			if ((autoGoBack || needReturn) && !GameState.autoAttack && App.tick % 80 == 0) {
				if (!Commands.isDead() && needReturn && !MapMover.moving && !returning) {
					returning = true;
				}
				if (Commands.isDead() && System.currentTimeMillis() - lastGoBackTime > 5000L) {
					if (!returning) {
						// Saving only on the first death of a return keeps the original spot,
						// instead of overwriting it with wherever the player died later.
						savePosition();
					}
					returning = true;
					Network.getInstance().goBack();
					lastGoBackTime = System.currentTimeMillis();
				}
				// Home is identified throughout as map `planet + 21`; for example, planet 1 gives
				// map 22.
				if (!MapMover.moving && returning && MapInfo.mapId == Player.getInstance().planet + 21
						&& System.currentTimeMillis() - lastHomeRequestTime > 5000L) {
					Network.getInstance().requestAction(-1);
					if (needSenzu()) {
						Network.getInstance().openNpc(4);
						Commands.selectMenu((short) 4, (byte) 0);
					}
					lastHomeRequestTime = System.currentTimeMillis();
				}
				// The player stays at home until current HP equals full HP, then heads for the
				// saved map.
				if (!MapMover.moving && returning && MapInfo.mapId == Player.getInstance().planet + 21
						&& Player.getInstance().currentHp == Player.getInstance().fullHp) {
					final int mapId = savedPosition[0];
					Movement.stop();
					MapMover.goToMap(mapId);
				}
				// Covers store and purchase trips, which never pass through death: once alive and
				// away from home and the saved map, it travels straight back.
				if (!MapMover.moving && needReturn && MapInfo.mapId != Player.getInstance().planet + 21 && returning
						&& !Commands.isDead() && MapInfo.mapId != savedPosition[0]) {
					final int mapId = savedPosition[0];
					Movement.stop();
					MapMover.goToMap(mapId);
				}
				// Zone changes are at least 1 s apart. The final move waits 2 s after the last
				// change, so it lands in the settled zone. `returning` stays true until that move
				// happens, while `needReturn` is cleared at once.
				if (returning && !Commands.isDead() && MapInfo.mapId == savedPosition[0]
						&& System.currentTimeMillis() - lastMoveTime > 1000L) {
					if (MapInfo.zoneId != savedPosition[1]) {
						Network.getInstance().changeZone(savedPosition[1]);
						lastMoveTime = System.currentTimeMillis();
					} else {
						if (System.currentTimeMillis() - lastMoveTime > 2000L) {
							Movement.stop();
							GameState.moveTo(savedPosition[2], savedPosition[3]);
							returning = false;
						}
						if (needReturn) {
							// Attacking resumes after a trip if purchase-on-empty is on or
							// attacking was on before a store trip.
							if (autoBuyTDLT || savedCombatFlag) {
								GameState.autoAttack = true;
							}
							needReturn = false;
						}
					}
				}
			}
			// Idle tasks run only while no reconnect return, suspension, map travel or death
			// return is in progress.
			if (!GameState.reconnected && !GameState.suspended && !MapMover.moving && !returning) {
				// Shows the first HUD label as a report at most every 600000 ms (10 minutes),
				// checked only on ticks divisible by 1000.
				if (App.tick % 1000 == 0 && System.currentTimeMillis() - lastReportTime > 600000L) {
					Commands.showMessage(Commands.textOf(HudOverlay.labels[0]));
					lastReportTime = System.currentTimeMillis();
				}
				// Keeps the reconnect target current; this block is skipped while `reconnected` is
				// set, so the target survives until the return completes.
				if (autoReconnect
						&& (MapInfo.mapId != savedZoneLocation[0] || MapInfo.zoneId != savedZoneLocation[1])) {
					savedZoneLocation[0] = MapInfo.mapId;
					savedZoneLocation[1] = MapInfo.zoneId;
				}
				if (App.tick % 120 == 0) {
					// Bean requests are at least 310000 ms (5 min 10 s) apart.
					if (autoRequestSenzu && System.currentTimeMillis() - lastSenzuTime > 310000L) {
						Commands.sendRequest(1, "null", -1);
						lastSenzuTime = System.currentTimeMillis();
					}
					// Gives to at most one party member per 120-tick cycle: the first one with
					// status 1 that is not the player and has beans under 5.
					if (autoGiveSenzu && countBeans() > 0) {
						for (int i = 0; i < PartyMember.members.size(); ++i) {
							final PartyMember member = (PartyMember) PartyMember.members.elementAt(i);
							if (member != null && member.status == 1 && member.playerId != Player.getInstance().charId
									&& member.beans < 5) {
								final int memberId = member.memberId;
								Network.getInstance().giveSenzu(memberId);
								break;
							}
						}
					}
					if (autoCollectSenzu && MapInfo.mapId == Player.getInstance().planet + 21) {
						// beansBeforeHarvest records the harvest count before collecting. It is cleared
						// once the count drops below it.
						if (Level.harvestList.size() != 0 && needSenzu()) {
							beansBeforeHarvest = Commands.harvestCount();
							Network.getInstance().openNpc(4);
							Commands.selectMenu((short) 4, (byte) 0);
						}
						if (beansBeforeHarvest > 0 && Commands.harvestCount() < beansBeforeHarvest) {
							beansBeforeHarvest = 0;
						}
					}
				}
				if (!Commands.isDead()) {
					// Every 80 ticks, scans for any player with a positive id and a nonzero PK
					// flag. At most once a second, it sets the own flag to 8 when none is found
					// and to 0 when one is, sending only when the flag differs.
					if (pkFlagWatch && App.tick % 80 == 0) {
						boolean flaggedPlayerNearby = false;
						for (int j = 0; j < Level.players.size(); ++j) {
							final Player player = (Player) Level.players.elementAt(j);
							if (player != null && player.charId > 0 && player.pkFlag != 0) {
								flaggedPlayerNearby = true;
								break;
							}
						}
						if (System.currentTimeMillis() - lastPkCheck > 1000L) {
							if (!flaggedPlayerNearby && Player.getInstance().pkFlag != 8) {
								Commands.setFlag((byte) 8);
							} else if (flaggedPlayerNearby && Player.getInstance().pkFlag != 0) {
								Commands.setFlag((byte) 0);
							}
							lastPkCheck = System.currentTimeMillis();
						}
					}
					// Uses item 521 every 40 ticks while attacking, while `hasTDLT` finds a
					// positive count and while effect 4387 is absent.
					if (useTDLT && hasTDLT() && GameState.autoAttack
							&& !Commands.hasEffect(4387) && App.tick % 40 == 0) {
						Commands.useItem(521);
					}
					// Locks and `autoAttack` are kept exclusive: if attacking is on, both locks
					// are switched off with a message.
					if ((lockPosition || lockMapZone) && GameState.autoAttack) {
						lockPosition = false;
						lockMapZone = false;
						Commands.showMessage("Chức năng khoá map, khu và toạ độ không hoạt động khi dùng Sát thú lệnh");
					}
					// Map/zone lock travels back to the saved map and changes zone at most once a
					// second. Position lock moves back to the saved x and y at most once a second,
					// or travels to the saved map. The position toggle does not record a zone, so
					// it does not enforce one.
					if ((lockPosition || lockMapZone) && App.tick % 40 == 0
							&& !GameState.autoAttack) {
						if (lockMapZone) {
							if (savedPosition[0] != MapInfo.mapId) {
								final int mapId = savedPosition[0];
								Movement.stop();
								MapMover.goToMap(mapId);
							}
							if (savedPosition[0] == MapInfo.mapId
									&& savedPosition[1] != MapInfo.zoneId
									&& System.currentTimeMillis() - lastMoveTime > 1000L) {
								Network.getInstance().changeZone(savedPosition[1]);
								lastMoveTime = System.currentTimeMillis();
							}
						}
						if (lockPosition) {
							if (MapInfo.mapId == savedPosition[0]) {
								if (System.currentTimeMillis() - lastPositionSet > 1000L && (savedPosition[2] != Player
										.getInstance().posX
										|| savedPosition[3] != Player.getInstance().posY)) {
									Movement.stop();
									GameState.moveTo(savedPosition[2], savedPosition[3]);
									lastPositionSet = System.currentTimeMillis();
								}
							} else {
								final int mapId = savedPosition[0];
								Movement.stop();
								MapMover.goToMap(mapId);
							}
						}
					}
					if (autoFollow
							&& App.tick % 70 == 0) {
						// Pings the server every 70 ticks while `autoFollow` is on.
						Network.getInstance().ping();
					}
					// Moves only when the emptiest zone has at least two fewer players than the
					// current zone: 10 here and 8 there switches (8 < 9), while 9 there does not.
					// Finding the player still in `lastZone` restarts the 3.5-minute wait. Any
					// exception from the zone lookups skips the cycle.
					if (!lockMapZone
							&& autoZoneSwitch && App.tick % 60 == 0
							&& System.currentTimeMillis() - startTime > 210000L) {
						try {
							final int zone = Commands.findEmptiestZone();
							if (MapInfo.zoneId == lastZone) {
								startTime = System.currentTimeMillis();
							}
							if (MapInfo.zoneId != zone
									&& System.currentTimeMillis() - lastMoveTime > 5000L
									&& Commands.zonePlayerCount(zone) < Commands.zonePlayerCount(MapInfo.zoneId) - 1) {
								final StringBuffer text = new StringBuffer("Chuyển sang khu vực ")
										.append(zone).append("\nCó số người: ");
								Commands.showMessage(
										text.append(Commands.zonePlayerCount(zone)).append("/")
												.append(Commands.zoneCapacity(zone)).toString());
								Network.getInstance().changeZone(zone);
								lastZone = zone;
								lastMoveTime = System.currentTimeMillis();
							}
						} catch (Exception ex) {
						}
					}
					// Purchase run for item 521. It requires map 5 and `getBottom() >= 2`,
					// otherwise it cancels and resets the count. It walks to (981, 408) and opens
					// NPC 39 only when standing exactly there. It then buys one item per second
					// until `tdltBought` equals `tdltTarget`.
					if (tdltAutoBuy && App.tick % 50 == 0) {
						if (MapInfo.mapId != 5 || Player.getInstance().getBottom() < 2) {
							Commands.showMessage("Phải đứng ở map Đảo kamê");
							tdltBuying = false;
							tdltAutoBuy = false;
							tdltBought = 0;
						} else {
							if (!tdltBuying) {
								tdltBought = 0;
								Movement.stop();
								GameState.moveTo(981, 408);
								if (Player.getInstance().posX == 981 && Player.getInstance().posY == 408) {
									Network.getInstance().openNpc(39);
									Network.getInstance().openNpc(39);
									Commands.selectMenu((short) 39, (byte) 3);
									tdltBuying = true;
									Commands.showMessage(new StringBuffer("Mua item TĐLT: ").append(tdltTarget)
											.append(" lần").toString());
								}
							}
							if (tdltBuying && System.currentTimeMillis() - purchaseTime > 1000L
									&& tdltBought < tdltTarget) {
								Commands.buyItem(521);
								purchaseTime = System.currentTimeMillis();
								++tdltBought;
							}
							if (tdltBought == tdltTarget) {
								Commands.showMessage(new StringBuffer("Đã mua xong ").append(tdltBought)
										.append(" lần TĐLT").toString());
								tdltBuying = false;
								tdltAutoBuy = false;
							}
						}
					}
					// Refill chain. Running out while attacking stops attacking, saves the spot,
					// sets a target of 10 and travels to map 5. There it starts the purchase run
					// above. Once the count is reached and the item is present, it sets
					// `needReturn`, and the return block brings the player back and resumes
					// attacking.
					if (autoBuyTDLT && App.tick % 50 == 0
							&& Player.getInstance().getBottom() >= 2) {
						try {
							if (!hasTDLT() && !tdltWaiting && GameState.autoAttack) {
								tdltWaiting = true;
								GameState.autoAttack = false;
								savePosition();
								tdltTarget = 10;
								Movement.stop();
								MapMover.goToMap(5);
							}
							if (MapInfo.mapId == 5 && !tdltAutoBuy && !hasTDLT() && tdltWaiting) {
								tdltAutoBuy = true;
							} else if (tdltBought == tdltTarget && MapInfo.mapId == 5 && !needReturn
									&& hasTDLT() && tdltWaiting) {
								tdltWaiting = false;
								needReturn = true;
							}
						} catch (Exception ex2) {
						}
					}
					// Every 100 ticks, each enabled consumable is used if it is in the bag and its
					// paired effect id is not active.
					if (autoUseRage && hasItem(381) && App.tick % 100 == 0
							&& !Commands.hasEffect(2754)) {
						Commands.useItem(381);
					}
					if (autoUseHeal && hasItem(382) && App.tick % 100 == 0
							&& !Commands.hasEffect(2755)) {
						Commands.useItem(382);
					}
					if (autoUseArmor && hasItem(384) && App.tick % 100 == 0
							&& !Commands.hasEffect(2757)) {
						Commands.useItem(384);
					}
					if (autoUseMask && hasItem(764) && App.tick % 100 == 0
							&& !Commands.hasEffect(7149)) {
						Commands.useItem(764);
					}
					if (autoUseMachine && hasItem(379) && App.tick % 100 == 0
							&& !Commands.hasEffect(2758)) {
						Commands.useItem(379);
					}
					// Checked every 30 ticks. It alternates between the left and right x at the
					// recorded y, only on the recorded map, at least 250 ms apart. The first step
					// stamps `lastFlyStep`, so the second check in the same call always fails,
					// giving one step per call.
					if (flyAboveEnabled && App.tick % 30 == 0) {
						if (lockPosition) {
							Commands.showMessage("Tắt cái khoá vị trí đi mới bật được cái này");
							flyAboveEnabled = false;
						} else if (MapInfo.mapId == flyPosition[4]) {
							if (System.currentTimeMillis() - lastFlyStep > 250L && flyPosition[0] == 0) {
								Movement.stop();
								GameState.moveTo(flyPosition[1], flyPosition[3]);
								flyPosition[0] = 1;
								lastFlyStep = System.currentTimeMillis();
							}
							if (System.currentTimeMillis() - lastFlyStep > 250L && flyPosition[0] == 1) {
								Movement.stop();
								GameState.moveTo(flyPosition[2], flyPosition[3]);
								flyPosition[0] = 0;
								lastFlyStep = System.currentTimeMillis();
							}
						}
					}
					if (autoCatItem && App.tick % 110 == 0) {
						dropFullItems();
					}
				}
			}
		}
	}

	/**
	 * Linear bag scan; returns true on the first slot holding the id, false for an empty bag.
	 */
	private static boolean hasItem(final int itemId) {
		boolean result = false;
		for (int i = 0; i < Player.getInstance().bagItems.length; ++i) {
			final UnitState item = Player.getInstance().bagItems[i];
			if (item != null && item.info.id == itemId) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static void initState() {
	}

	/**
	 * True when some box slot holds `itemId` with quantity above 98, meaning 99 or more. An
	 * exception during the scan returns whatever was found so far.
	 */
	private static boolean hasFullStackInBox(final int itemId) {
		boolean result = false;
		try {
			for (int i = 0; i < Player.getInstance().boxItems.length; ++i) {
				final UnitState item = Player.getInstance().boxItems[i];
				if (item != null && item.quantity > 98 && item.info.id == itemId) {
					result = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Looks only at the first bag slot holding item 521. It takes its description from character
	 * 18, drops the last five characters and parses the rest as the count. A parse failure leaves
	 * the count at 0, so the result is false.
	 */
	private static boolean hasTDLT() {
		boolean result = false;
		for (int i = 0; i < Player.getInstance().bagItems.length; ++i) {
			final UnitState item = Player.getInstance().bagItems[i];
			if (item != null && item.info.id == 521) {
				final String text = Commands.describe(item).substring(18,
						Commands.describe(item).length());
				int count = 0;
				try {
					count = Integer.parseInt(text.substring(0, text.length() - 5));
				} catch (NumberFormatException ex) {
				}
				result = (count > 0);
				break;
			}
		}
		return result;
	}

	/**
	 * True when the tree is not locked, something is ready to harvest, and either the box holds
	 * fewer than 20 beans or `storedCount` is below the planet's limit: 20 on planet 1, 10
	 * elsewhere.
	 */
	private static boolean needSenzu() {
		return !Level.getInstance().tree.locked && Commands.harvestCount() > 0
				&& (countBeans() < 20
						|| Level.getInstance().storedCount < ((Player.getInstance().planet == 1) ? 20 : 10));
	}

	/**
	 * Sums quantities across every box slot whose item type is 6; returns 0 for an empty box.
	 */
	private static int countBeans() {
		int total = 0;
		for (int i = 0; i < Player.getInstance().boxItems.length; ++i) {
			final UnitState item = Player.getInstance().boxItems[i];
			if (item != null && item.info.type == 6) {
				total += item.quantity;
			}
		}
		return total;
	}

	/**
	 * Three-phase store trip, one step per call. Away from home, a bag stack above 90 triggers the
	 * trip if its id has no 99+ stack in the box and a free box slot exists; the routine saves
	 * `autoAttack` and the spot, then goes home. At home, it starts a 5 s wait. After the wait, it
	 * stores every bag stack above 90 and sets `needReturn`.
	 */
	private static void dropFullItems() {
		try {
			if (MapInfo.mapId != Player.getInstance().planet + 21 && !storeTripPending) {
				for (int i = 0; i < Player.getInstance().bagItems.length; ++i) {
					final UnitState item = Player.getInstance().bagItems[i];
					if (item != null && item.quantity > 90 && !hasFullStackInBox(item.info.id) && hasEmptyBoxSlot()) {
						savedCombatFlag = GameState.autoAttack;
						GameState.autoAttack = false;
						storeTripPending = true;
						savePosition();
						final int race = Player.getInstance().planet;
						Movement.stop();
						MapMover.goToMap(race + 21);
						break;
					}
				}
			}
			// `!needReturn` keeps the wait from restarting while a return is still pending.
			if (MapInfo.mapId == Player.getInstance().planet + 21 && !returnPending && storeTripPending
					&& !needReturn) {
				returnPending = true;
				purchaseTime = System.currentTimeMillis();
			}
			if (returnPending && System.currentTimeMillis() - purchaseTime > 5000L) {
				// Stores from the last slot down to slot 0 with `storeItem(1, slot)`; at this
				// point no box check is made per stack.
				for (byte slot = (byte) (Player.getInstance().bagItems.length - 1); slot >= 0; --slot) {
					final UnitState item = Player.getInstance().bagItems[slot];
					if (item != null && item.quantity > 90) {
						Network.getInstance().storeItem((byte) 1, slot);
					}
				}
				needReturn = true;
				returnPending = false;
				storeTripPending = false;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Records the current map, zone and coordinates as the return target, overwriting any earlier
	 * target, including one set by a lock toggle.
	 */
	private static void savePosition() {
		savedPosition[0] = MapInfo.mapId;
		savedPosition[1] = MapInfo.zoneId;
		savedPosition[2] = Player.getInstance().posX;
		savedPosition[3] = Player.getInstance().posY;
	}

	/**
	 * True while either attacking or auto reconnect is on.
	 */
	public static boolean isAutoActive() {
		return GameState.autoAttack || autoReconnect;
	}

	// Looks for a free box slot, starting at index 1.
	private static boolean hasEmptyBoxSlot() {
		// An exception during the scan returns false unless a free slot was already found.
		boolean found = false;
		try {
			for (int i = 1; i < Player.getInstance().boxItems.length; ++i) {
				if (Player.getInstance().boxItems[i] == null) {
					found = true;
					break;
				}
			}
		} catch (Exception ex) {
		}
		return found;
	}

	@Override
	public final void onEvent(final int id, final Object data) {
		switch (id) {
			case 1:
				AutoBot.pkFlagWatch = !AutoBot.pkFlagWatch;
				Commands.showMessage(new StringBuffer("Đã ").append(AutoBot.pkFlagWatch ? "bật" : "tắt")
						.append(" treo cờ né PK").toString());
				return;
			case 2:
				AutoBot.autoZoneSwitch = !AutoBot.autoZoneSwitch;
				App.showDialog(new StringBuffer("Đã ").append(AutoBot.autoZoneSwitch ? "bật" : "tắt")
						.append(" tự động chuyển sang khu vực vắng sau môi 2 phút\n")
						.append("Tính năng không hoạt động khi khoá map và khu").toString());
				return;
			case 3:
				AutoBot.tdltAutoBuy = !AutoBot.tdltAutoBuy;
				// Every toggle, on or off, sets the purchase target to 100.
				AutoBot.tdltTarget = 100;
				StringBuffer text;
				if (AutoBot.tdltAutoBuy) {
					text = new StringBuffer("Auto mua item TĐLT");
				} else {
					text = new StringBuffer("Huỷ tự động mua item TĐLT");
				}
				Commands.showMessage(text.toString());
				return;
			case 4:
				AutoBot.autoBuyTDLT = !AutoBot.autoBuyTDLT;
				RecordStore2.saveByte("autoBuyTDLT", AutoBot.autoBuyTDLT ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.autoBuyTDLT))
						.append(" tự động mua item TĐLT khi hết, yêu cầu bật Sát thú lệnh")
						.toString());
				return;
			case 5:
				HudOverlay.enabled = !HudOverlay.enabled;
				RecordStore2.saveByte("paint", HudOverlay.enabled ? 1 : 0);
				return;
			case 6: {
				final MenuList menu = new MenuList("TDLT");
				menu.addElement(new MenuItem(
						new StringBuffer("Tự động\nmua TĐLT\n").append(onOffText(AutoBot.tdltAutoBuy)).toString(),
						this, 3, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Mua TĐLT\nkhi hết\n").append(onOffText(AutoBot.autoBuyTDLT)).toString(),
						this, 4, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Tự dùng\nTĐLT\n").append(onOffText(AutoBot.useTDLT)).toString(), this, 7,
						null));
				menu.addElement(new MenuItem(
						new StringBuffer("Tự cất\nitem full\n").append(onOffText(AutoBot.autoCatItem))
								.toString(),
						this, 30, null));
				App.menu.show(menu);
				return;
			}
			case 7:
				AutoBot.useTDLT = !AutoBot.useTDLT;
				RecordStore2.saveByte("useTDLT", AutoBot.useTDLT ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.useTDLT))
						.append(" tự động sử dụng item Tự động luyện tập khi dùng Sát thú lệnh").toString());
				return;
			case 8: {
				final MenuList menu = new MenuList("background");
				menu.addElement(new MenuItem("Mặc định", this, 12, null));
				menu.addElement(new MenuItem("Đen", this, 9, null));
				menu.addElement(new MenuItem("Xanh", this, 10, null));
				menu.addElement(new MenuItem("Xám", this, 11, null));
				menu.addElement(new MenuItem("Ngẫu nhiên", this, 13, null));
				App.menu.show(menu);
				return;
			}
			case 9:
				AutoBot.colorBG = 0;
				AutoBot.paintBackground = true;
				RecordStore2.saveInt("colorBG", 0);
				RecordStore2.saveByte("paintBG", 1);
				return;
			case 10:
				AutoBot.colorBG = 255255255;
				AutoBot.paintBackground = true;
				RecordStore2.saveInt("colorBG", 255255255);
				RecordStore2.saveByte("paintBG", 1);
				return;
			case 11:
				AutoBot.colorBG = 999999;
				AutoBot.paintBackground = true;
				RecordStore2.saveInt("colorBG", 999999);
				RecordStore2.saveByte("paintBG", 1);
				return;
			case 12:
				AutoBot.paintBackground = false;
				RecordStore2.saveByte("paintBG", 0);
				return;
			case 13:
				AutoBot.paintBackground = true;
				// Saves a random value in [0, 19154008) and then reads it back into `colorBG` from
				// storage.
				RecordStore2.saveInt("colorBG", this.random.nextInt(19154008));
				AutoBot.colorBG = RecordStore2.loadInt("colorBG");
				RecordStore2.saveByte("paintBG", 1);
				return;
			case 14: {
				final MenuList menu = new MenuList("item");
				menu.addElement(new MenuItem(
						new StringBuffer("Cuồng nộ\n").append(onOffText(AutoBot.autoUseRage)).toString(),
						this, 15, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Bổ huyết\n").append(onOffText(AutoBot.autoUseHeal)).toString(),
						this, 16, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Giáp xên\n").append(onOffText(AutoBot.autoUseArmor)).toString(),
						this, 17, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Khẩu trang\n").append(onOffText(AutoBot.autoUseMask)).toString(),
						this, 18, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Máy dò\nCapsule\n").append(onOffText(AutoBot.autoUseMachine))
								.toString(),
						this, 28, null));
				App.menu.show(menu);
				return;
			}
			case 15:
				AutoBot.autoUseRage = !AutoBot.autoUseRage;
				RecordStore2.saveByte("cn", AutoBot.autoUseRage ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.autoUseRage))
						.append(" tự động sử dụng item Cuồng nộ").toString());
				return;
			case 16:
				AutoBot.autoUseHeal = !AutoBot.autoUseHeal;
				RecordStore2.saveByte("bh", AutoBot.autoUseHeal ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.autoUseHeal))
						.append(" tự động sử dụng item Bổ huyết").toString());
				return;
			case 17:
				AutoBot.autoUseArmor = !AutoBot.autoUseArmor;
				RecordStore2.saveByte("gx", AutoBot.autoUseArmor ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.autoUseArmor))
						.append(" tự động sử dụng item Giáp xên").toString());
				return;
			case 18:
				AutoBot.autoUseMask = !AutoBot.autoUseMask;
				RecordStore2.saveByte("mask", AutoBot.autoUseMask ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.autoUseMask))
						.append(" tự động sử dụng item Khẩu trang").toString());
				return;
			case 19:
				AutoBot.autoGoBack = !AutoBot.autoGoBack;
				RecordStore2.saveByte("goback", AutoBot.autoGoBack ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.autoGoBack))
						.append(" tự động goback khi kiệt sức").toString());
				return;
			case 20:
				AutoBot.autoRequestSenzu = !AutoBot.autoRequestSenzu;
				RecordStore2.saveByte("xindau", AutoBot.autoRequestSenzu ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.autoRequestSenzu))
						.append(" tự động xin đậu thần").toString());
				return;
			case 21:
				AutoBot.autoGiveSenzu = !AutoBot.autoGiveSenzu;
				RecordStore2.saveByte("chodau", AutoBot.autoGiveSenzu ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.autoGiveSenzu))
						.append(" tự động cho đậu thần").toString());
				return;
			case 22:
				// The explanatory dialog appears only when switching on; switching off shows a
				// short message instead.
				if (!AutoBot.autoCollectSenzu) {
					App.showDialog("Tính năng này chỉ hoạt động khi đứng ở trong nhà, đã bật tự thu đậu");
					AutoBot.autoCollectSenzu = true;
					RecordStore2.saveByte("thudau", 1);
					return;
				}
				AutoBot.autoCollectSenzu = false;
				RecordStore2.saveByte("thudau", 0);
				Commands.showMessage("Đã tắt tự động thu hoạch đậu");
				return;
			case 23: {
				final MenuList menu = new MenuList("senzu");
				menu.addElement(new MenuItem(
						new StringBuffer("Tự động\nxin đậu\n").append(onOffText(AutoBot.autoRequestSenzu))
								.toString(),
						this, 20, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Tự động\ncho đậu\n").append(onOffText(AutoBot.autoGiveSenzu))
								.toString(),
						this, 21, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Tự động\nthu đậu\n").append(onOffText(AutoBot.autoCollectSenzu))
								.toString(),
						this, 22, null));
				App.menu.show(menu);
				return;
			}
			case 24: {
				final MenuList menu = new MenuList("Set");
				menu.addElement(new MenuItem(
						new StringBuffer("Tự động\nbuff đệ\n").append(onOffText(AutoBot.autoPetBuff))
								.toString(),
						this, 25, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Khoá map\nvà khu\n").append(onOffText(AutoBot.lockMapZone))
								.toString(),
						this, 26, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Khoá \nvị trí\n").append(onOffText(AutoBot.lockPosition)).toString(),
						this, 27, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Treo cờ\nchống PK\n").append(onOffText(AutoBot.pkFlagWatch))
								.toString(),
						this, 1, null));
				menu.addElement(new MenuItem(
						new StringBuffer("Bay\ntrên không\n").append(onOffText(AutoBot.flyAboveEnabled))
								.toString(),
						this, 29, null));
				menu.addElement(new MenuItem("Xin & cho\nđậu thần", this, 23, null));
				App.menu.show(menu);
				return;
			}
			case 25:
				AutoBot.autoPetBuff = !AutoBot.autoPetBuff;
				RecordStore2.saveByte("petAuto", AutoBot.autoPetBuff ? 1 : 0);
				Commands.showMessage(
						new StringBuffer("Đã ").append(AutoBot.autoPetBuff ? "bật" : "tắt").append(" tự động buff đệ tử")
								.toString());
				return;
			case 26:
				// While attacking, the lock can be switched off but not on. Either toggle
				// overwrites `savedPosition` map and zone with the current ones.
				if (!AutoBot.lockMapZone && GameState.autoAttack) {
					Commands.showMessage("Chức năng vô hiệu khi sử dụng Sát thú lệnh");
					return;
				}
				AutoBot.lockMapZone = !AutoBot.lockMapZone;
				savedPosition[0] = MapInfo.mapId;
				savedPosition[1] = MapInfo.zoneId;
				Commands.showMessage(new StringBuffer("Đã ").append(AutoBot.lockMapZone ? "bật" : "tắt")
						.append(" khoá map và khu").toString());
				return;
			case 27:
				// Same rule as the map lock. This toggle records the current map and x/y but
				// leaves the saved zone untouched.
				if (!AutoBot.lockPosition && GameState.autoAttack) {
					Commands.showMessage("Chức năng vô hiệu khi sử dụng Sát thú lệnh");
					return;
				}
				AutoBot.lockPosition = !AutoBot.lockPosition;
				savedPosition[0] = MapInfo.mapId;
				savedPosition[2] = Player.getInstance().posX;
				savedPosition[3] = Player.getInstance().posY;
				Commands.showMessage(new StringBuffer("Đã ").append(AutoBot.lockPosition ? "bật" : "tắt")
						.append(" khoá map, vị trí").toString());
				return;
			case 28:
				AutoBot.autoUseMachine = !AutoBot.autoUseMachine;
				RecordStore2.saveByte("md", AutoBot.autoUseMachine ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.autoUseMachine))
						.append(" tự động sử dụng item Máy dò Capsule kì bí").toString());
				return;
			case 29:
				// Each toggle, on or off, re-records the hover points from the current position:
				// x-1 and x+1 at y-50, on the current map, starting at phase 0.
				AutoBot.flyAboveEnabled = !AutoBot.flyAboveEnabled;
				AutoBot.flyPosition[0] = 0;
				AutoBot.flyPosition[1] = Player.getInstance().posX - 1;
				AutoBot.flyPosition[2] = Player.getInstance().posX + 1;
				AutoBot.flyPosition[3] = Player.getInstance().posY - 50;
				AutoBot.flyPosition[4] = MapInfo.mapId;
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.flyAboveEnabled))
						.append(" up đệ bay trên không trung").toString());
				return;
			case 30:
				AutoBot.autoCatItem = !AutoBot.autoCatItem;
				RecordStore2.saveByte("catitem", AutoBot.autoCatItem ? 1 : 0);
				Commands.showMessage(new StringBuffer().append(onOffText(AutoBot.autoCatItem))
						.append(" tự cất item khi full số lượng").toString());
				return;
			case 31:
				AutoBot.autoReconnect = !AutoBot.autoReconnect;
				RecordStore2.saveByte("alogin", AutoBot.autoReconnect ? 1 : 0);
				Commands.showMessage(new StringBuffer("Đã ").append(AutoBot.autoReconnect ? "bât" : "tắt")
						.append(" tự động kết nối lại").toString());
				return;
			default:
				break;
		}
	}

	/**
	 * Resets every static field. `lastZone` becomes 0 rather than the -1 `cinitclone` uses. The
	 * three position arrays become null, so `cinitclone` must run again before any routine that
	 * indexes them.
	 */
	public static void clears() {
		AutoBot.autoCatItem = false;
		AutoBot.autoRequestSenzu = false;
		AutoBot.autoGiveSenzu = false;
		AutoBot.autoCollectSenzu = false;
		AutoBot.autoPetBuff = false;
		AutoBot.lastZone = 0;
		AutoBot.purchaseTime = 0L;
		AutoBot.tdltBuying = false;
		AutoBot.tdltBought = 0;
		AutoBot.tdltTarget = 0;
		AutoBot.tdltWaiting = false;
		AutoBot.paintBackground = false;
		AutoBot.lastGoBackTime = 0L;
		AutoBot.savedPosition = null;
		AutoBot.returning = false;
		AutoBot.lastSenzuTime = 0L;
		AutoBot.lockMapZone = false;
		AutoBot.lockPosition = false;
		AutoBot.lastPositionSet = 0L;
		AutoBot.flyPosition = null;
		AutoBot.flyAboveEnabled = false;
		AutoBot.returnPending = false;
		AutoBot.storeTripPending = false;
		AutoBot.savedCombatFlag = false;
		AutoBot.autoReconnect = false;
		AutoBot.pkFlagWatch = false;
		AutoBot.lastPkCheck = 0L;
		AutoBot.instance = null;
		AutoBot.playerName = null;
		AutoBot.lastHomeRequestTime = 0L;
		AutoBot.needReturn = false;
		AutoBot.beansBeforeHarvest = 0;
		AutoBot.lastFlyStep = 0L;
		AutoBot.startTime = 0L;
		AutoBot.lastMoveTime = 0L;
		AutoBot.tdltAutoBuy = false;
		AutoBot.autoFollow = false;
		AutoBot.autoZoneSwitch = false;
		AutoBot.autoBuyTDLT = false;
		AutoBot.useTDLT = false;
		AutoBot.colorBG = 0;
		AutoBot.autoUseRage = false;
		AutoBot.autoUseHeal = false;
		AutoBot.autoUseArmor = false;
		AutoBot.autoUseMask = false;
		AutoBot.autoUseMachine = false;
		AutoBot.autoGoBack = false;
		AutoBot.lastReportTime = 0L;
		AutoBot.savedZoneLocation = null;
	}
}
