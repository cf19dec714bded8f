/*
 * Owned weapon record: names, slot assignment, level, and four part names that updateParts derives
 * from the level in five-level tiers. getCost turns the level into a cost.
 */
package unnamed;

public final class Weapon2
{
	public int assignment = 0;

	public String codename = "";

	public String basename = "";

	public String upgradename = "";

	public String part1Level = "";

	public String part2Level = "";

	public String part3Level = "";

	public String part4Level = "";

	public int level = 0;

	public final int getCost() {
		// Base cost is (800 * (level + 1)) ^ 1.12, about 1784 at level 0. From level 15 on it is
		// multiplied by (1.06 * (level - 13)) ^ 0.45, about 1.40 at level 15.
		int r = (int) Math.pow(800 * (this.level + 1), 1.12F);

		if (this.level <= 14) {
			return r;
		} else {
			return (int) (r * Math.pow(1.06F * (this.level + 1 - 14), 0.45F));
		}
	}

	/**
	 * Each part starts at its own level (clip 2, barrel 3, sight 4, propeller 5) and rises a tier
	 * every 5 levels. Level 12, for example, gives a DIAMOND clip and IRON barrel, propeller and
	 * sight.
	 */
	public final void updateParts() {
		if (this.level < 2) {
			this.part1Level = "";
		} else {
			if (this.level < 7) {
				this.part1Level = "WUPG_CLIP_STONE";
			} else {
				if (this.level < 12) {
					this.part1Level = "WUPG_CLIP_IRON";
				} else {
					if (this.level < 17) {
						this.part1Level = "WUPG_CLIP_DIAMOND";
					} else {
						this.part1Level = "WUPG_CLIP_YDIAMOND";
					}
				}
			}
		}

		if (this.level < 3) {
			this.part2Level = "";
		} else {
			if (this.level < 8) {
				this.part2Level = "WUPG_BARREL_STONE";
			} else {
				if (this.level < 13) {
					this.part2Level = "WUPG_BARREL_IRON";
				} else {
					if (this.level < 18) {
						this.part2Level = "WUPG_BARREL_DIAMOND";
					} else {
						this.part2Level = "WUPG_BARREL_YDIAMOND";
					}
				}
			}
		}

		if (this.level < 5) {
			this.part3Level = "";
		} else {
			if (this.level < 10) {
				this.part3Level = "WUPG_PROPELER_STONE";
			} else {
				if (this.level < 15) {
					this.part3Level = "WUPG_PROPELER_IRON";
				} else {
					if (this.level < 20) {
						this.part3Level = "WUPG_PROPELER_DIAMOND";
					} else {
						this.part3Level = "WUPG_PROPELER_YDIAMOND";
					}
				}
			}
		}

		if (this.level < 4) {
			this.part4Level = "";
		} else {
			if (this.level < 9) {
				this.part4Level = "WUPG_SIGHT_STONE";
			} else {
				if (this.level < 14) {
					this.part4Level = "WUPG_SIGHT_IRON";
				} else {
					if (this.level < 19) {
						this.part4Level = "WUPG_SIGHT_DIAMOND";
					} else {
						this.part4Level = "WUPG_SIGHT_YDIAMOND";
					}
				}
			}
		}
	}
}
