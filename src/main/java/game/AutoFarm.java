package game;

import game.main3.GameCore;
import java.util.Random;

public final class AutoFarm extends Thread implements Listener {
	private static boolean autoCatItem;
	private static boolean autoAskBeans;
	private static boolean autoGiveBeans;
	private static boolean autoHarvest;
	private static boolean autoPetBuff;
	private static int lastArea;
	private static long lastStepTime;
	private static boolean tdltShopOpen;
	public static int tdltBoughtCount;
	public static int tdltTarget;
	private static boolean tdltWaiting;
	public static boolean paintBackground;
	private static long lastGoHomeTime;
	private static int[] savedPosition;
	private static boolean returningToSaved;
	private static long lastBeanRequestTime;
	private static boolean mapLock;
	private static boolean positionLock;
	private static long lastPositionLockMove;
	private static int[] bayPositions;
	private static boolean bayEnabled;
	private static boolean storingAtHome;
	private static boolean goingHomeToStore;
	private static boolean savedAutoAttack;
	public static boolean autoLogin;
	private static boolean pkGuard;
	private static long lastPkCheck;
	private static AutoFarm instance;
	public static String playerName;
	private static long lastTreeRequestTime;
	private static boolean errandDone;
	private static int savedCount;
	private static long lastBayMove;
	private static long lastAreaCheck;
	private static long lastMoveTime;
	public static boolean buyingTdlt;
	public static boolean keepAlive;
	public static boolean autoChangeArea;
	public static boolean restockTdlt;
	public static boolean useTDLT;
	public static int bgColor;
	private static boolean autoCuongNo;
	private static boolean autoBoHuyet;
	private static boolean autoGiapXen;
	private static boolean autoMask;
	private static boolean autoMayDo;
	public static boolean autoGoBack;
	private static long lastNoticeTime;
	private static int[] lastPosition;
	
	private Random random = new Random();

	static {
		Static.regClass(59);
		cinitclone();
	}
	
	public static void cinitclone() {
		playerName = "TranBinh";
		lastAreaCheck = System.currentTimeMillis();
		keepAlive = true;
		restockTdlt = GameState.getFlag("autoBuyTDLT");
		useTDLT = GameState.getFlag("useTDLT");
		bgColor = RecordStoreHelper.loadInt("colorBG");
		autoCuongNo = GameState.getFlag("cn");
		autoBoHuyet = GameState.getFlag("bh");
		autoGiapXen = GameState.getFlag("gx");
		autoMask = GameState.getFlag("mask");
		autoMayDo = GameState.getFlag("md");
		autoGoBack = GameState.getFlag("goback");
		autoLogin = GameState.getFlag("alogin");
		lastPosition = new int[2];
		autoCatItem = GameState.getFlag("catitem");
		autoAskBeans = GameState.getFlag("xindau");
		autoGiveBeans = GameState.getFlag("chodau");
		autoHarvest = GameState.getFlag("thudau");
		autoPetBuff = GameState.getFlag("petAuto");
		lastArea = -1;
		paintBackground = GameState.getFlag("paintBG");
		savedPosition = new int[4];
		bayPositions = new int[5];
	}

	public static String statusText(boolean on) {
		String text;
		if (on) {
			text = "Bật";
		} else {
			text = "Tắt";
		}

		return text;
	}

	public static boolean isZoneMessage(String text) {
		boolean result = true;
		if (text.startsWith("Chưa thể chuyển khu vực")) {
			PacketSender.showMessage(text);
		} else if (text.startsWith("Không thể ")) {
			PacketSender.showMessage(text);
		} else {
			result = false;
		}

		return result;
	}

	public static boolean isZoneChangeMessage(String text) {
		boolean result = true;
		boolean handled = result;
		if (!text.startsWith("Không thể đổi khu vực") || !keepAlive) {
			if (keepAlive) {
				handled = result;
			} else if (text.startsWith("Không thể đổi khu vực")) {
				PacketSender.showMessage(text);
				handled = result;
			} else {
				handled = false;
			}
		}

		return handled;
	}

	public static AutoFarm getInstance() {
		if (instance == null) {
			instance = new AutoFarm();
		}

		return instance;
	}

	public static void handlePetMessage(String text) {
		if (autoPetBuff) {
			if (text.startsWith("Sao sư phụ không đánh đi") || text.startsWith("Why")) {
				Monster target = null;
				int best = 0;

				for (int i = 0; i < Config.monsters.size(); i++) {
					Monster monster = (Monster) Config.monsters.elementAt(i);
					if ((monster.hp > 0) && !monster.hidden && (PacketSender.distanceTo(monster) > best) && (monster.status != 1)
							&& (monster.status != 0)) {
						best = PacketSender.distanceTo(monster);
						target = monster;
					}
				}

				if (target != null) {
					MenuList menu = new MenuList(null);
					menu.addElement(target);
					PacketSender.sendPetTargets(menu, new MenuList(null), 1);
				}
			}

			if (text.startsWith("Sư phụ ơi cho con đậu thần") || text.startsWith("I need")) {
				Config.getInstance().useBean();
			}
		}
	}

	public static void tick() {
		if (GameCore.currentScreen == Config.getInstance()) {
			// After reconnecting, walk back to the last known map and area
			if (!GameState.autoAttack && GameState.autoMoving && !MapMover.moving && autoLogin && (GameCore.frameCount % 100 == 0)) {
				if (ItemList.mapId != lastPosition[0]) {
					int target = lastPosition[0];
					Flow.stop();
					MapMover.moveToMap(target);
				} else if ((ItemList.mapId == lastPosition[0]) && (ItemList.areaId != lastPosition[1])
						&& (System.currentTimeMillis() - lastMoveTime > 1000L)) {
					int target = lastPosition[1];
					Network.getInstance().moveToArea(target);
					lastMoveTime = System.currentTimeMillis();
				} else if (ItemList.areaId == lastPosition[1]) {
					GameState.autoMoving = false;
				}
			}

			if ((autoGoBack || errandDone) && !GameState.autoAttack && (GameCore.frameCount % 80 == 0)) {
				if (!PacketSender.isKnockedOut() && errandDone && !MapMover.moving && !returningToSaved) {
					returningToSaved = true;
				}

				if (PacketSender.isKnockedOut() && (System.currentTimeMillis() - lastGoHomeTime > 5000L)) {
					if (!returningToSaved) {
						savePosition();
					}

					returningToSaved = true;
					Network.getInstance().goHome();
					lastGoHomeTime = System.currentTimeMillis();
				}

				if (!MapMover.moving && returningToSaved && (ItemList.mapId == World.getPlayer().planet + 21)
						&& (System.currentTimeMillis() - lastTreeRequestTime > 5000L)) {
					Network.getInstance().requestTreeAtHome(-1);
					if (needsSenzu()) {
						Network.getInstance().openNpc(4);
						PacketSender.sendMenuPick((short) 4, (byte) 0);
					}

					lastTreeRequestTime = System.currentTimeMillis();
				}

				if (!MapMover.moving && returningToSaved && (ItemList.mapId == World.getPlayer().planet + 21)
						&& (World.getPlayer().hp == World.getPlayer().maxHp)) {
					int target = savedPosition[0];
					Flow.stop();
					MapMover.moveToMap(target);
				}

				if (!MapMover.moving && errandDone && (ItemList.mapId != World.getPlayer().planet + 21) && returningToSaved
						&& !PacketSender.isKnockedOut() && (ItemList.mapId != savedPosition[0])) {
					int target = savedPosition[0];
					Flow.stop();
					MapMover.moveToMap(target);
				}

				if (returningToSaved && !PacketSender.isKnockedOut() && (ItemList.mapId == savedPosition[0])
						&& (System.currentTimeMillis() - lastMoveTime > 1000L)) {
					if (ItemList.areaId != savedPosition[1]) {
						int target = savedPosition[1];
						Network.getInstance().moveToArea(target);
						lastMoveTime = System.currentTimeMillis();
					} else {
						if (System.currentTimeMillis() - lastMoveTime > 2000L) {
							GameState.stopWalking();
							GameState.moveTo(savedPosition[2], savedPosition[3]);
							returningToSaved = false;
						}

						if (errandDone) {
							if (restockTdlt || savedAutoAttack) {
								GameState.autoAttack = true;
							}

							errandDone = false;
						}
					}
				}
			}

			if (!GameState.autoMoving && !GameState.menuOpen && !MapMover.moving && !returningToSaved) {
				if ((GameCore.frameCount % 1000 == 0) && (System.currentTimeMillis() - lastNoticeTime > 600000L)) {
					PacketSender.showMessage(PacketSender.unscramble(HudOverlay.lines[0]));
					lastNoticeTime = System.currentTimeMillis();
				}

				if (autoLogin && ((ItemList.mapId != lastPosition[0]) || (ItemList.areaId != lastPosition[1]))) {
					lastPosition[0] = ItemList.mapId;
					lastPosition[1] = ItemList.areaId;
				}

				if (GameCore.frameCount % 120 == 0) {
					if (autoAskBeans && (System.currentTimeMillis() - lastBeanRequestTime > 310000L)) {
						PacketSender.sendBeanRequest(1, "null", -1);
						lastBeanRequestTime = System.currentTimeMillis();
					}

					if (autoGiveBeans && countBeans() > 0) {
						for (int i = 0; i < PartyMember.members.size(); i++) {
							PartyMember member = (PartyMember) PartyMember.members.elementAt(i);
							if ((member != null) && (member.status == 1) && (member.charId != World.getPlayer().charId)
									&& (member.beans < 5)) {
								int id = member.id;
								Network.getInstance().giveBean(id);
								break;
							}
						}
					}

					if (autoHarvest && (ItemList.mapId == World.getPlayer().planet + 21)) {
						if ((Config.beanTrees.size() != 0) && needsSenzu()) {
							savedCount = PacketSender.getTreeBeans();
							Network.getInstance().openNpc(4);
							PacketSender.sendMenuPick((short) 4, (byte) 0);
						}

						if ((savedCount > 0) && (PacketSender.getTreeBeans() < savedCount)) {
							savedCount = 0;
						}
					}
				}

				if (!PacketSender.isKnockedOut()) {
					// Raise the PK flag while no other character is around, lower it otherwise
					if (pkGuard && GameCore.frameCount % 80 == 0) {
						int i = 0;
						while (true) {
							int found;
							if (i < Config.characters.size()) {
								World character = (World) Config.characters.elementAt(i);
								if ((character == null) || (character.charId <= 0) || (character.pkFlag == 0)) {
									i++;
									continue;
								}

								found = 1;
							} else {
								found = 0;
							}

							if (System.currentTimeMillis() - lastPkCheck > 1000L) {
								if ((found == 0) && (World.getPlayer().pkFlag != 8)) {
									PacketSender.sendPkFlag((byte) 8);
								} else if ((found != 0) && (World.getPlayer().pkFlag != 0)) {
									PacketSender.sendPkFlag((byte) 0);
								}

								lastPkCheck = System.currentTimeMillis();
							}
							break;
						}
					}

					if (useTDLT && hasTdltCharges() && GameState.autoAttack && !SkillCheck.isAvailable(4387)
							&& (GameCore.frameCount % 40 == 0)) {
						PacketSender.useItem(521);
					}

					if ((positionLock || mapLock) && GameState.autoAttack) {
						positionLock = false;
						mapLock = false;
						PacketSender.showMessage("Chức năng khoá map, khu và toạ độ không hoạt động khi dùng Sát thú lệnh");
					}

					if ((positionLock || mapLock) && (GameCore.frameCount % 40 == 0) && !GameState.autoAttack) {
						if (mapLock) {
							if (savedPosition[0] != ItemList.mapId) {
								int target = savedPosition[0];
								Flow.stop();
								MapMover.moveToMap(target);
							}

							if ((savedPosition[0] == ItemList.mapId) && (savedPosition[1] != ItemList.areaId)
									&& (System.currentTimeMillis() - lastMoveTime > 1000L)) {
								int target = savedPosition[1];
								Network.getInstance().moveToArea(target);
								lastMoveTime = System.currentTimeMillis();
							}
						}

						if (positionLock) {
							if (ItemList.mapId == savedPosition[0]) {
								if (System.currentTimeMillis() - lastPositionLockMove > 1000L) {
									if ((savedPosition[2] != World.getPlayer().x)
											|| (savedPosition[3] != World.getPlayer().y)) {
										GameState.stopWalking();
										GameState.moveTo(savedPosition[2], savedPosition[3]);
										lastPositionLockMove = System.currentTimeMillis();
									}
								}
							} else {
								int target = savedPosition[0];
								Flow.stop();
								MapMover.moveToMap(target);
							}
						}
					}

					if (keepAlive && (GameCore.frameCount % 70 == 0)) {
						Network.getInstance().sendKeepAlive();
					}

					if (!mapLock && autoChangeArea && (GameCore.frameCount % 60 == 0)
							&& (System.currentTimeMillis() - lastAreaCheck > 210000L)) {
						try {
							int newArea = PacketSender.findEmptiestZone();
							if (ItemList.areaId == lastArea) {
								lastAreaCheck = System.currentTimeMillis();
							}

							if (ItemList.areaId != newArea && System.currentTimeMillis() - lastMoveTime > 5000L
									&& (PacketSender.playersInZone(newArea) < PacketSender.playersInZone(ItemList.areaId) - 1)) {
								PacketSender.showMessage("Chuyển sang khu vực "
										+ newArea
										+ "\nCó số người: "
										+ PacketSender.playersInZone(newArea)
										+ "/"
										+ PacketSender.zoneLimit(newArea));
								Network.getInstance().moveToArea(newArea);
								lastArea = newArea;
								lastMoveTime = System.currentTimeMillis();
							}
						} catch (Exception ex) {
						}
					}

					if (buyingTdlt && GameCore.frameCount % 50 == 0) {
						if (ItemList.mapId == 5 && World.getPlayer().getRank() >= 2) {
							if (!tdltShopOpen) {
								tdltBoughtCount = 0;
								GameState.stopWalking();
								GameState.moveTo(981, 408);
								if (World.getPlayer().x == 981 && World.getPlayer().y == 408) {
									Network.getInstance().openNpc(39);
									Network.getInstance().openNpc(39);
									PacketSender.sendMenuPick((short) 39, (byte) 3);
									tdltShopOpen = true;
									PacketSender.showMessage(
											new StringBuffer("Mua item TĐLT: ").append(tdltTarget).append(" lần").toString());
								}
							}

							if (tdltShopOpen && System.currentTimeMillis() - lastStepTime > 1000L
									&& tdltBoughtCount < tdltTarget) {
								PacketSender.buyTdlt(521);
								lastStepTime = System.currentTimeMillis();
								tdltBoughtCount++;
							}

							if (tdltBoughtCount == tdltTarget) {
								PacketSender.showMessage(new StringBuffer("Đã mua xong ").append(tdltBoughtCount)
										.append(" lần TĐLT").toString());
								tdltShopOpen = false;
								buyingTdlt = false;
							}
						} else {
							PacketSender.showMessage("Phải đứng ở map Đảo kamê");
							tdltShopOpen = false;
							buyingTdlt = false;
							tdltBoughtCount = 0;
						}
					}

					if (restockTdlt && (GameCore.frameCount % 50 == 0) && (World.getPlayer().getRank() >= 2)) {
						try {
							if (!hasTdltCharges() && !tdltWaiting && GameState.autoAttack) {
								tdltWaiting = true;
								GameState.autoAttack = false;
								savePosition();
								tdltTarget = 10;
								Flow.stop();
								MapMover.moveToMap(5);
							}

							if ((ItemList.mapId == 5) && !buyingTdlt && !hasTdltCharges() && tdltWaiting) {
								buyingTdlt = true;
							} else if ((tdltBoughtCount == tdltTarget) && (ItemList.mapId == 5) && !errandDone
									&& hasTdltCharges() && tdltWaiting) {
								tdltWaiting = false;
								errandDone = true;
							}
						} catch (Exception ex) {
						}
					}

					if (autoCuongNo && hasItemInBag(381) && (GameCore.frameCount % 100 == 0)
							&& !PacketSender.hasEffect(2754)) {
						PacketSender.useItem(381);
					}

					if (autoBoHuyet && hasItemInBag(382) && (GameCore.frameCount % 100 == 0) && !PacketSender.hasEffect(2755)) {
						PacketSender.useItem(382);
					}

					if (autoGiapXen && hasItemInBag(384) && (GameCore.frameCount % 100 == 0) && !PacketSender.hasEffect(2757)) {
						PacketSender.useItem(384);
					}

					if (autoMask && hasItemInBag(764) && (GameCore.frameCount % 100 == 0) && !PacketSender.hasEffect(7149)) {
						PacketSender.useItem(764);
					}

					if (autoMayDo && hasItemInBag(379) && (GameCore.frameCount % 100 == 0) && !PacketSender.hasEffect(2758)) {
						PacketSender.useItem(379);
					}

					// Keep hopping between two points just above the saved spot
					if (bayEnabled && (GameCore.frameCount % 30 == 0)) {
						if (positionLock) {
							PacketSender.showMessage("Tắt cái khoá vị trí đi mới bật được cái này");
							bayEnabled = false;
						} else if (ItemList.mapId == bayPositions[4]) {
							if (System.currentTimeMillis() - lastBayMove > 250L && bayPositions[0] == 0) {
								GameState.stopWalking();
								GameState.moveTo(bayPositions[1], bayPositions[3]);
								bayPositions[0] = 1;
								lastBayMove = System.currentTimeMillis();
							}

							if (System.currentTimeMillis() - lastBayMove > 250L && bayPositions[0] == 1) {
								GameState.stopWalking();
								GameState.moveTo(bayPositions[2], bayPositions[3]);
								bayPositions[0] = 0;
								lastBayMove = System.currentTimeMillis();
							}
						}
					}

					if (autoCatItem) {
						if (GameCore.frameCount % 110 == 0) {
							autoCatItems();
						}
					}
				}
			}
		}
	}

	private static boolean hasItemInBag(int itemId) {
		boolean found = false;
		int i = 0;
		boolean result;
		while (true) {
			result = found;
			if (i >= World.getPlayer().bag.length) {
				return result;
			}

			UnitState item = World.getPlayer().bag[i];
			if (item != null && item.config.itemId == itemId) {
				break;
			}

			i++;
		}

		result = true;
		return result;
	}

	public static void idle() {
	}

	private static boolean hasFullStackInBox(int itemId) {
		boolean found = false;
		int i = 0;
		while (true) {
			boolean result = found; 
			skip:
			{
				short id;
				try {
					if (i < World.getPlayer().box.length) {
						UnitState item = World.getPlayer().box[i];
						if (item == null) {
							break skip;
						}

						if (item.quantity <= 98) {
							break skip;
						}

						id = item.config.itemId;
					} else {
						return result;
					}
				} catch (Exception ex) {
					return found;
				}

				if (id == itemId) {
					return true;
				}
			}

			i++;
		}
	}

	private static boolean hasTdltCharges() {
		boolean found = false;
		int i = 0;
		boolean result;
		UnitState item;
		while (true) {
			result = found;
			if (i >= World.getPlayer().bag.length) {
				return result;
			}

			item = World.getPlayer().bag[i];
			if (item != null && item.config.itemId == 521) {
				break;
			}

			i++;
		}

		// The remaining count sits between a fixed prefix and a fixed suffix of the item text
		String text = PacketSender.getFirstText(item).substring(18,
				PacketSender.getFirstText(item).length());
		int count;
		try {
			count = Integer.parseInt(text.substring(0, text.length() - 5));
		} catch (NumberFormatException ex) {
			return found;
		}

		result = found;
		if (count > 0) {
			result = true;
		}

		return result;
	}

	private static boolean needsSenzu() {
		int minCount = 20;
		boolean result = false;
		boolean needs;
		if (Config.getInstance().map.inTown) {
			needs = result;
		} else {
			needs = result;
			if (PacketSender.getTreeBeans() > 0) {
				if (countBeans() >= 20) {
					int count = Config.senzuCount;
					if (World.getPlayer().planet != 1) {
						minCount = 10;
					}

					needs = result;
					if (count >= minCount) {
						return needs;
					}
				}

				needs = true;
			}
		}

		return needs;
	}

	private static int countBeans() {
		int total = 0;

		for (int i = 0; i < World.getPlayer().box.length; i++) {
			UnitState item = World.getPlayer().box[i];
			if ((item != null) && (item.config.itemType == 6)) {
				total += item.quantity;
			}
		}

		return total;
	}

	private static void autoCatItems() {
		int i = 0;
		try {
			// Head home once a bag stack is nearly full and the box has room but no full stack of it
			if (ItemList.mapId != World.getPlayer().planet + 21 && !goingHomeToStore) {
				for (; i < World.getPlayer().bag.length; i++) {
					UnitState item = World.getPlayer().bag[i];
					if ((item != null) && (item.quantity > 90) && !hasFullStackInBox(item.config.itemId)
							&& hasEmptyBoxSlot()) {
						savedAutoAttack = GameState.autoAttack;
						GameState.autoAttack = false;
						goingHomeToStore = true;
						savePosition();
						int planet = World.getPlayer().planet;
						Flow.stop();
						MapMover.moveToMap(planet + 21);
						break;
					}
				}
			}

			if (ItemList.mapId == World.getPlayer().planet + 21 && !storingAtHome && goingHomeToStore && !errandDone) {
				storingAtHome = true;
				lastStepTime = System.currentTimeMillis();
			}

			if (storingAtHome && System.currentTimeMillis() - lastStepTime > 5000L) {
				for (byte slot = (byte) (World.getPlayer().bag.length - 1); slot >= 0; slot--) {
					UnitState item = World.getPlayer().bag[slot];
					if (item != null && (item.quantity > 90)) {
						Network.getInstance().storeStack((byte) 1, slot);
					}
				}

				errandDone = true;
				storingAtHome = false;
				goingHomeToStore = false;
			}
		} catch (Exception ex) {
		}
	}

	private static void savePosition() {
		savedPosition[0] = ItemList.mapId;
		savedPosition[1] = ItemList.areaId;
		savedPosition[2] = World.getPlayer().x;
		savedPosition[3] = World.getPlayer().y;
	}

	public static boolean isActive() {
		boolean active;
		if (!GameState.autoAttack && !autoLogin) {
			active = false;
		} else {
			active = true;
		}

		return active;
	}

	private static boolean hasEmptyBoxSlot() {
		boolean result = true;
		int i = 1;
		while (true) {
			UnitState item;
			try {
				if (i < World.getPlayer().box.length) {
					item = World.getPlayer().box[i];
				} else {
					break;
				}
			} catch (Exception ex) {
				break;
			}

			if (item == null) {
				return result;
			}
			i++;
		}

		result = false;
		return result;
	}

	@Override
	public final void handleEvent(int action, Object arg) {
		boolean enableValue = true;
		switch (action) {
		case 1: {
			boolean value;
			if (!pkGuard) {
				value = true;
			} else {
				value = false;
			}

			pkGuard = value;
			StringBuffer buffer = new StringBuffer("Đã ");
			String state;
			if (pkGuard) {
				state = "bật";
			} else {
				state = "tắt";
			}

			PacketSender.showMessage(buffer.append(state).append(" treo cờ né PK").toString());
			break;
		}
		case 2: {
			boolean value;
			if (!autoChangeArea) {
				value = true;
			} else {
				value = false;
			}

			autoChangeArea = value;
			StringBuffer buffer = new StringBuffer("Đã ");
			String state;
			if (autoChangeArea) {
				state = "bật";
			} else {
				state = "tắt";
			}

			GameCore
					.showNotice(
							buffer.append(state)
									.append(" tự động chuyển sang khu vực vắng sau môi 2 phút\nTính năng không hoạt động khi khoá map và khu")
									.toString());
			break;
		}
		case 3: {
			if (buyingTdlt) {
				enableValue = false;
			}

			buyingTdlt = enableValue;
			tdltTarget = 100;
			String state;
			if (buyingTdlt) {
				state = "Auto mua item TĐLT";
			} else {
				state = "Huỷ tự động mua item TĐLT";
			}

			PacketSender.showMessage(state);
			break;
		}
		case 4: {
			boolean value;
			if (!restockTdlt) {
				value = true;
			} else {
				value = false;
			}

			restockTdlt = value;
			int flag;
			if (restockTdlt) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("autoBuyTDLT", flag);
			PacketSender
					.showMessage(new StringBuffer()
							.append(statusText(restockTdlt))
							.append(" tự động mua item TĐLT khi hết, yêu cầu bật Sát thú lệnh")
							.toString());
			break;
		}
		case 5: {
			boolean value;
			if (!HudOverlay.enabled) {
				value = true;
			} else {
				value = false;
			}

			HudOverlay.enabled = value;
			int flag;
			if (HudOverlay.enabled) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("paint", flag);
			break;
		}
		case 6: {
			MenuList menu = new MenuList("TDLT");
			menu.addElement(new Button(new StringBuffer("Tự động\nmua TĐLT\n").append(statusText(buyingTdlt)).toString(), this, 3, null));
			menu.addElement(new Button(new StringBuffer("Mua TĐLT\nkhi hết\n").append(statusText(restockTdlt)).toString(), this, 4, null));
			menu.addElement(new Button(new StringBuffer("Tự dùng\nTĐLT\n").append(statusText(useTDLT)).toString(), this, 7, null));
			menu.addElement(new Button(new StringBuffer("Tự cất\nitem full\n").append(statusText(autoCatItem)).toString(), this, 30, null));
			GameCore.stage.showMenu(menu);
			break;
		}
		case 7: {
			boolean value;
			if (!useTDLT) {
				value = true;
			} else {
				value = false;
			}

			useTDLT = value;
			int flag;
			if (useTDLT) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("useTDLT", flag);
			PacketSender.showMessage(new StringBuffer().append(statusText(useTDLT))
					.append(" tự động sử dụng item Tự động luyện tập khi dùng Sát thú lệnh").toString());
			break;
		}
		case 8: {
			MenuList menu = new MenuList("background");
			menu.addElement(new Button("Mặc định", this, 12, null));
			menu.addElement(new Button("Đen", this, 9, null));
			menu.addElement(new Button("Xanh", this, 10, null));
			menu.addElement(new Button("Xám", this, 11, null));
			menu.addElement(new Button("Ngẫu nhiên", this, 13, null));
			GameCore.stage.showMenu(menu);
			break;
		}
		case 9:
			bgColor = 0;
			paintBackground = true;
			RecordStoreHelper.saveInt("colorBG", 0);
			RecordStoreHelper.saveInt("paintBG", 1);
			break;
		case 10:
			bgColor = 255255255;
			paintBackground = true;
			RecordStoreHelper.saveInt("colorBG", 255255255);
			RecordStoreHelper.saveInt("paintBG", 1);
			break;
		case 11:
			bgColor = 999999;
			paintBackground = true;
			RecordStoreHelper.saveInt("colorBG", 999999);
			RecordStoreHelper.saveInt("paintBG", 1);
			break;
		case 12:
			paintBackground = false;
			RecordStoreHelper.saveInt("paintBG", 0);
			break;
		case 13:
			paintBackground = true;
			RecordStoreHelper.saveInt("colorBG", random.nextInt(19154008));
			bgColor = RecordStoreHelper.loadInt("colorBG");
			RecordStoreHelper.saveInt("paintBG", 1);
			break;
		case 14: {
			MenuList menu = new MenuList("item");
			menu.addElement(new Button(new StringBuffer("Cuồng nộ\n").append(statusText(autoCuongNo)).toString(), this, 15, null));
			menu.addElement(new Button(new StringBuffer("Bổ huyết\n").append(statusText(autoBoHuyet)).toString(), this, 16, null));
			menu.addElement(new Button(new StringBuffer("Giáp xên\n").append(statusText(autoGiapXen)).toString(), this, 17, null));
			menu.addElement(new Button(new StringBuffer("Khẩu trang\n").append(statusText(autoMask)).toString(), this, 18, null));
			menu.addElement(new Button(new StringBuffer("Máy dò\nCapsule\n").append(statusText(autoMayDo)).toString(), this, 28, null));
			GameCore.stage.showMenu(menu);
			break;
		}
		case 15: {
			boolean value;
			if (!autoCuongNo) {
				value = true;
			} else {
				value = false;
			}

			autoCuongNo = value;
			int flag;
			if (autoCuongNo) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("cn", flag);
			PacketSender.showMessage(new StringBuffer().append(statusText(autoCuongNo)).append(" tự động sử dụng item Cuồng nộ").toString());
			break;
		}
		case 16: {
			boolean value;
			if (!autoBoHuyet) {
				value = true;
			} else {
				value = false;
			}

			autoBoHuyet = value;
			int flag;
			if (autoBoHuyet) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("bh", flag);
			PacketSender.showMessage(new StringBuffer().append(statusText(autoBoHuyet)).append(" tự động sử dụng item Bổ huyết").toString());
			break;
		}
		case 17: {
			boolean value;
			if (!autoGiapXen) {
				value = true;
			} else {
				value = false;
			}

			autoGiapXen = value;
			int flag;
			if (autoGiapXen) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("gx", flag);
			PacketSender.showMessage(new StringBuffer().append(statusText(autoGiapXen)).append(" tự động sử dụng item Giáp xên").toString());
			break;
		}
		case 18: {
			boolean value;
			if (!autoMask) {
				value = true;
			} else {
				value = false;
			}

			autoMask = value;
			int flag;
			if (autoMask) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("mask", flag);
			PacketSender.showMessage(new StringBuffer().append(statusText(autoMask)).append(" tự động sử dụng item Khẩu trang").toString());
			break;
		}
		case 19: {
			boolean value;
			if (!autoGoBack) {
				value = true;
			} else {
				value = false;
			}

			autoGoBack = value;
			int flag;
			if (autoGoBack) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("goback", flag);
			PacketSender.showMessage(new StringBuffer().append(statusText(autoGoBack)).append(" tự động goback khi kiệt sức").toString());
			break;
		}
		case 20: {
			boolean value;
			if (!autoAskBeans) {
				value = true;
			} else {
				value = false;
			}

			autoAskBeans = value;
			int flag;
			if (autoAskBeans) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("xindau", flag);
			PacketSender.showMessage(new StringBuffer().append(statusText(autoAskBeans)).append(" tự động xin đậu thần").toString());
			break;
		}
		case 21: {
			boolean value;
			if (!autoGiveBeans) {
				value = true;
			} else {
				value = false;
			}

			autoGiveBeans = value;
			int flag;
			if (autoGiveBeans) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("chodau", flag);
			PacketSender.showMessage(new StringBuffer().append(statusText(autoGiveBeans)).append(" tự động cho đậu thần").toString());
			break;
		}
		case 22:
			if (!autoHarvest) {
				GameCore.showNotice("Tính năng này chỉ hoạt động khi đứng ở trong nhà, đã bật tự thu đậu");
				autoHarvest = true;
				RecordStoreHelper.saveInt("thudau", 1);
			} else {
				autoHarvest = false;
				RecordStoreHelper.saveInt("thudau", 0);
				PacketSender.showMessage("Đã tắt tự động thu hoạch đậu");
			}
			break;
		case 23: {
			MenuList menu = new MenuList("senzu");
			menu.addElement(new Button(new StringBuffer("Tự động\nxin đậu\n").append(statusText(autoAskBeans)).toString(), this, 20, null));
			menu.addElement(new Button(new StringBuffer("Tự động\ncho đậu\n").append(statusText(autoGiveBeans)).toString(), this, 21, null));
			menu.addElement(new Button(new StringBuffer("Tự động\nthu đậu\n").append(statusText(autoHarvest)).toString(), this, 22, null));
			GameCore.stage.showMenu(menu);
			break;
		}
		case 24: {
			MenuList menu = new MenuList("Set");
			menu.addElement(new Button(new StringBuffer("Tự động\nbuff đệ\n").append(statusText(autoPetBuff)).toString(), this, 25, null));
			menu.addElement(new Button(new StringBuffer("Khoá map\nvà khu\n").append(statusText(mapLock)).toString(), this, 26, null));
			menu.addElement(new Button(new StringBuffer("Khoá \nvị trí\n").append(statusText(positionLock)).toString(), this, 27, null));
			menu.addElement(new Button(new StringBuffer("Treo cờ\nchống PK\n").append(statusText(pkGuard)).toString(), this, 1, null));
			menu.addElement(new Button(new StringBuffer("Bay\ntrên không\n").append(statusText(bayEnabled)).toString(), this, 29, null));
			menu.addElement(new Button("Xin & cho\nđậu thần", this, 23, null));
			GameCore.stage.showMenu(menu);
			break;
		}
		case 25: {
			boolean value;
			if (!autoPetBuff) {
				value = true;
			} else {
				value = false;
			}

			autoPetBuff = value;
			int flag;
			if (autoPetBuff) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("petAuto", flag);
			StringBuffer buffer = new StringBuffer("Đã ");
			String state;
			if (autoPetBuff) {
				state = "bật";
			} else {
				state = "tắt";
			}

			PacketSender.showMessage(buffer.append(state).append(" tự động buff đệ tử").toString());
			break;
		}
		case 26: {
			if (!mapLock && GameState.autoAttack) {
				PacketSender.showMessage("Chức năng vô hiệu khi sử dụng Sát thú lệnh");
			} else {
				boolean value;
				if (!mapLock) {
					value = true;
				} else {
					value = false;
				}

				mapLock = value;
				savedPosition[0] = ItemList.mapId;
				savedPosition[1] = ItemList.areaId;
				StringBuffer buffer = new StringBuffer("Đã ");
				String state;
				if (mapLock) {
					state = "bật";
				} else {
					state = "tắt";
				}

				PacketSender.showMessage(buffer.append(state).append(" khoá map và khu").toString());
			}
			break;
		}
		case 27: {
			if (!positionLock && GameState.autoAttack) {
				PacketSender.showMessage("Chức năng vô hiệu khi sử dụng Sát thú lệnh");
			} else {
				boolean value;
				if (!positionLock) {
					value = true;
				} else {
					value = false;
				}

				positionLock = value;
				savedPosition[0] = ItemList.mapId;
				savedPosition[2] = World.getPlayer().x;
				savedPosition[3] = World.getPlayer().y;
				StringBuffer buffer = new StringBuffer("Đã ");
				String state;
				if (positionLock) {
					state = "bật";
				} else {
					state = "tắt";
				}

				PacketSender.showMessage(buffer.append(state).append(" khoá map, vị trí").toString());
			}
			break;
		}
		case 28: {
			boolean value;
			if (!autoMayDo) {
				value = true;
			} else {
				value = false;
			}

			autoMayDo = value;
			int flag;
			if (autoMayDo) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("md", flag);
			PacketSender.showMessage(new StringBuffer().append(statusText(autoMayDo))
					.append(" tự động sử dụng item Máy dò Capsule kì bí").toString());
			break;
		}
		case 29: {
			boolean value;
			if (!bayEnabled) {
				value = true;
			} else {
				value = false;
			}

			bayEnabled = value;
			bayPositions[0] = 0;
			bayPositions[1] = World.getPlayer().x - 1;
			bayPositions[2] = World.getPlayer().x + 1;
			bayPositions[3] = World.getPlayer().y - 50;
			bayPositions[4] = ItemList.mapId;
			PacketSender.showMessage(new StringBuffer().append(statusText(bayEnabled)).append(" up đệ bay trên không trung").toString());
			break;
		}
		case 30: {
			boolean value;
			if (!autoCatItem) {
				value = true;
			} else {
				value = false;
			}

			autoCatItem = value;
			int flag;
			if (autoCatItem) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("catitem", flag);
			PacketSender.showMessage(new StringBuffer().append(statusText(autoCatItem)).append(" tự cất item khi full số lượng").toString());
			break;
		}
		case 31: {
			boolean value;
			if (!autoLogin) {
				value = true;
			} else {
				value = false;
			}

			autoLogin = value;
			int flag;
			if (autoLogin) {
				flag = 1;
			} else {
				flag = 0;
			}

			RecordStoreHelper.saveInt("alogin", flag);
			StringBuffer buffer = new StringBuffer("Đã ");
			String state;
			if (autoLogin) {
				state = "bât";
			} else {
				state = "tắt";
			}

			PacketSender.showMessage(buffer.append(state).append(" tự động kết nối lại").toString());
			break;
		}
		}
	}

	public static void clears() {
		autoCatItem = false;
		autoAskBeans = false;
		autoGiveBeans = false;
		autoHarvest = false;
		autoPetBuff = false;
		lastArea = 0;
		lastStepTime = 0;
		tdltShopOpen = false;
		tdltBoughtCount = 0;
		tdltTarget = 0;
		tdltWaiting = false;
		paintBackground = false;
		lastGoHomeTime = 0;
		savedPosition = null;
		returningToSaved = false;
		lastBeanRequestTime = 0;
		mapLock = false;
		positionLock = false;
		lastPositionLockMove = 0;
		bayPositions = null;
		bayEnabled = false;
		storingAtHome = false;
		goingHomeToStore = false;
		savedAutoAttack = false;
		autoLogin = false;
		pkGuard = false;
		lastPkCheck = 0;
		instance = null;
		playerName = null;
		lastTreeRequestTime = 0;
		errandDone = false;
		savedCount = 0;
		lastBayMove = 0;
		lastAreaCheck = 0;
		lastMoveTime = 0;
		buyingTdlt = false;
		keepAlive = false;
		autoChangeArea = false;
		restockTdlt = false;
		useTDLT = false;
		bgColor = 0;
		autoCuongNo = false;
		autoBoHuyet = false;
		autoGiapXen = false;
		autoMask = false;
		autoMayDo = false;
		autoGoBack = false;
		lastNoticeTime = 0;
		lastPosition = null;
	}
}
