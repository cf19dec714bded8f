/*
 * Holds the fixed table of 100 achievements, unlocks each one at most once, pays its reward into
 * the current save slot and shows a popup for it. initialize() must run before resetAll(),
 * unlock() or show(), since all of them read the static achievements array, whose slots are
 * addressed by AchievementId.index. unlock() marks the entry completed and calls show() to render
 * the popup into a texture. It then adds the reward to the slot's money and may write the save.
 * The popup window image and the tick at which the next popup may start are static, so every
 * achievement shares them.
 */
package unnamed;

import java.util.ArrayList;

public final class Achievement
{
	/**
	 * Read and incremented by each AchievementId constant as it is created, so it must still be
	 * zero when that enum first loads; after loading it equals the number of constants, 100.
	 */
	public static int count = 0;
	
	/**
	 * Slots are addressed by AchievementId.index; initialize() fills all 100, one per enum
	 * constant, and the popup uses the array length as the total in its progress counter.
	 */
	public static Achievement achievements[];
	/**
	 * Clears the completed flag on every entry but leaves money and saves alone; every slot must
	 * be non-null, which holds once initialize() has run.
	 */
	public static void resetAll()
	{
		for(int i=0; i<achievements.length; ++i)
		{
			achievements[i].completed = false;
		}
	}
	
	/**
	 * Allocates a fresh array, so a second call drops every completed flag. The size 100 equals
	 * the number of AchievementId constants, so every index fits and no slot stays null. Arguments
	 * are category, name, description, reward; entries with an empty category show only their name
	 * as the popup title.
	 */
	public static void initialize()
	{
		achievements = new Achievement[100];
		
		achievements[AchievementId.Monster1.index] 			= new Achievement("Monster hunter","Monster hunter","Kill'em all (100)",2000);
		achievements[AchievementId.Monster2.index] 			= new Achievement("Monster hunter","Double kill","Kill'em all (500)",10000);
		achievements[AchievementId.Monster3.index] 			= new Achievement("Monster hunter","Triple kill","Kill'em all (1000)",20000);
		achievements[AchievementId.Monster4.index] 			= new Achievement("Monster hunter","Multi kill","Kill'em all (3000)",50000);
		achievements[AchievementId.Monster5.index] 			= new Achievement("Monster hunter","M-m-m-monster kill","Kill'em all (10000)",100000);
		
		achievements[AchievementId.Level1.index] 			= new Achievement("Progress","Noob","Get to level 5",1000);
		achievements[AchievementId.Level2.index] 			= new Achievement("Progress","Rookie","Get to level 15",2000);
		achievements[AchievementId.Level3.index] 			= new Achievement("Progress","Pro","Get to level 30",3000);
		achievements[AchievementId.Level4.index] 			= new Achievement("Progress","Elite","Get to level 50",10000);
		achievements[AchievementId.Level5.index] 			= new Achievement("Progress","Aimbot","Get to level 70",20000);
		
		achievements[AchievementId.Secret1.index] 			= new Achievement("Secret","Cyberdemon","",5000);
		achievements[AchievementId.Secret2.index] 			= new Achievement("Secret","Th\u00e9n\u00e8b\u00e9","",8000);
		achievements[AchievementId.Secret3.index] 			= new Achievement("Secret","... to the past","",8000);
		achievements[AchievementId.Secret4.index] 			= new Achievement("Secret","A link...","",20000);
		achievements[AchievementId.Secret5.index] 			= new Achievement("Secret","Pain elemental","",20000);
		
		achievements[AchievementId.MultipleDeath.index] 	= new Achievement("Death","Death is not an option","Die 10 times",10000);
		
		achievements[AchievementId.Boss1.index] 			= new Achievement("Boss","Rockman","Kill the boss",5000);
		achievements[AchievementId.Boss2.index] 			= new Achievement("Boss","Fire power","Kill the boss",10000);
		achievements[AchievementId.Boss3.index] 			= new Achievement("Boss","Dark matter","Kill the boss",20000);
		achievements[AchievementId.Boss1SR.index] 			= new Achievement("SR","88mph","Kill the boss quickly (episode 1, 4:00)",5000);
		achievements[AchievementId.Boss2SR.index] 			= new Achievement("SR","SRL","Kill the boss quickly (episode 2, 4:00)",10000);
		achievements[AchievementId.Boss3SR.index] 			= new Achievement("SR","AGDQ","Kill the boss quickly (episode 3, 5:00)",20000);
		achievements[AchievementId.Boss1TAS.index] 			= new Achievement("TAS","COMPET-N","Kill the boss very quickly (episode 1, 2:00)",5000);
		achievements[AchievementId.Boss2TAS.index] 			= new Achievement("TAS","30uv1402","Kill the boss very quickly (episode 2, 2:00)",10000);
		achievements[AchievementId.Boss3TAS.index] 			= new Achievement("TAS","SpeedGame","Kill the boss very quickly (episode 3, 3:00)",20000);
		
		achievements[AchievementId.SR1.index] 				= new Achievement("SR100%","Speed runner 1","Finish quickly e01m11 (6:00)",5000);
		achievements[AchievementId.SR2.index] 				= new Achievement("SR100%","Speed runner 2","Finish quickly e01m06 (6:00)",5000);
		achievements[AchievementId.SR3.index] 				= new Achievement("SR100%","Speed runner 3","Finish quickly e01m08 (6:00)",5000);
		achievements[AchievementId.SR4.index] 				= new Achievement("SR100%","Speed runner 4","Finish quickly e02m06 (5:30)",8000);
		achievements[AchievementId.SR5.index] 				= new Achievement("SR100%","Speed runner 5","Finish quickly e02m08 (5:30)",8000);
		achievements[AchievementId.SR6.index] 				= new Achievement("SR100%","Speed runner 6","Finish quickly e02m13 (5:30)",8000);
		achievements[AchievementId.SR7.index] 				= new Achievement("SR100%","Speed runner 7","Finish quickly e02m14 (5:30)",8000);
		achievements[AchievementId.SR8.index] 				= new Achievement("SR100%","Speed runner 8","Finish quickly e03m02 (7:00)",12000);
		achievements[AchievementId.SR9.index] 				= new Achievement("SR100%","Speed runner 9","Finish quickly e03m03 (7:00)",12000);
		achievements[AchievementId.SR10.index] 				= new Achievement("SR100%","Speed runner 10","Finish quickly e03m09 (7:30)",12000);
		achievements[AchievementId.SRAll.index] 			= new Achievement("SR100%","Speed Demos Archive","Get all SR100% achievements",50000);
		
		achievements[AchievementId.TAS1.index] 				= new Achievement("TAS100%","Tool assisted speed runner 1","Finish very quickly e01m11 (3:15)",8000);
		achievements[AchievementId.TAS2.index] 				= new Achievement("TAS100%","Tool assisted speed runner 2","Finish very quickly e01m06 (3:15)",8000);
		achievements[AchievementId.TAS3.index] 				= new Achievement("TAS100%","Tool assisted speed runner 3","Finish very quickly e01m08 (3:15)",8000);
		achievements[AchievementId.TAS4.index] 				= new Achievement("TAS100%","Tool assisted speed runner 4","Finish very quickly e02m06 (3:30)",12000);
		achievements[AchievementId.TAS5.index] 				= new Achievement("TAS100%","Tool assisted speed runner 5","Finish very quickly e02m08 (3:30)",12000);
		achievements[AchievementId.TAS6.index] 				= new Achievement("TAS100%","Tool assisted speed runner 6","Finish very quickly e02m13 (3:30)",12000);
		achievements[AchievementId.TAS7.index] 				= new Achievement("TAS100%","Tool assisted speed runner 7","Finish very quickly e02m14 (3:30)",12000);
		achievements[AchievementId.TAS8.index] 				= new Achievement("TAS100%","Tool assisted speed runner 8","Finish very quickly e03m02 (4:30)",16000);
		achievements[AchievementId.TAS9.index] 				= new Achievement("TAS100%","Tool assisted speed runner 9","Finish very quickly e03m03 (4:30)",16000);
		achievements[AchievementId.TAS10.index] 			= new Achievement("TAS100%","Tool assisted speed runner 10","Finish very quickly e03m09 (5:00)",16000);
		achievements[AchievementId.TASAll.index] 			= new Achievement("TAS100%","TASVideos","Get all TAS100% achievements",70000);
		
		achievements[AchievementId.FullCompletion1.index] 	= new Achievement("100%","All done","100% completion for 5 maps",5000);
		achievements[AchievementId.FullCompletion2.index] 	= new Achievement("100%","Contra","100% completion for 10 maps",10000);
		achievements[AchievementId.FullCompletion3.index] 	= new Achievement("100%","Murder Death Kill","100% completion for 20 maps",15000);
		achievements[AchievementId.FullCompletion4.index] 	= new Achievement("100%","Mess with the best, you will die like the rest","100% completion for 30 maps",20000);
		achievements[AchievementId.FullCompletion5.index] 	= new Achievement("100%","Can't do it any better","100% completion for all maps",30000);
		
		achievements[AchievementId.FullEpisode1.index] 		= new Achievement("Episode","Your princess is in another castle","100% completion episode 1",10000);
		achievements[AchievementId.FullEpisode2.index] 		= new Achievement("Episode","It's time to kick ass and chew bubblegum !","100% completion episode 2",20000);
		achievements[AchievementId.FullEpisode3.index] 		= new Achievement("Episode","I'm all out of gum","100% completion episode 3",30000);
		
		achievements[AchievementId.FullGame1.index] 		= new Achievement("Game","Outer space","Finish the game",20000);
		achievements[AchievementId.FullGame2.index] 		= new Achievement("Game","Easy peasy","Finish the game in nightmare mode",50000);
		
		achievements[AchievementId.Weapon1.index] 			= new Achievement("Weapon expert","Pistol expert","Get 100% kill with pistol",5000);
		achievements[AchievementId.Weapon2.index] 			= new Achievement("Weapon expert","Shotgun expert","Get 100% kill with shotgun",5000);
		achievements[AchievementId.Weapon3.index] 			= new Achievement("Weapon expert","Missile expert","Get 100% kill with missile launcher",5000);
		achievements[AchievementId.Weapon4.index] 			= new Achievement("Weapon expert","Uzi expert","Get 100% kill with uzi",5000);
		achievements[AchievementId.Weapon5.index] 			= new Achievement("Weapon expert","Laser expert","Get 100% kill with laser",5000);
		achievements[AchievementId.Weapon6.index] 			= new Achievement("Weapon expert","Bouncing laser expert","Get 100% kill with bouncing laser",5000);
		achievements[AchievementId.Weapon7.index] 			= new Achievement("Weapon expert","Rifle expert","Get 100% kill with rifle (episode 2)",15000);
		achievements[AchievementId.Weapon8.index] 			= new Achievement("Weapon expert","Double shotgun expert","Get 100% kill with double shotgun (episode 2)",15000);
		achievements[AchievementId.Weapon9.index] 			= new Achievement("Weapon expert","Grenade expert","Get 100% kill with grenade launcher (episode 2)",15000);
		achievements[AchievementId.Weapon10.index] 			= new Achievement("Weapon expert","Mortar expert","Get 100% kill with mortar (episode 3)",30000);
		achievements[AchievementId.Weapon11.index] 			= new Achievement("Weapon expert","Fragmentation missile expert","Get 100% kill with fragmentation missile (episode 3)",30000);
		achievements[AchievementId.Weapon12.index] 			= new Achievement("Weapon expert","Bombardment expert","Get 100% kill with bombardment (episode 3)",30000);
		achievements[AchievementId.Weapon13.index] 			= new Achievement("Weapon expert","Lightning expert","Get 100% kill with chain ligthning (episode 3)",30000);
		achievements[AchievementId.Weapon14.index] 			= new Achievement("Weapon expert","Railgun expert","Get 100% kill with railgun (episode 3)",30000);
		
		achievements[AchievementId.FullWeapon1.index] 		= new Achievement("Best weapon","Full power","1 weapon level 20",10000);
		achievements[AchievementId.FullWeapon2.index] 		= new Achievement("Best weapon","Big fucking guns","3 weapons level 20",30000);
		achievements[AchievementId.FullWeapon3.index] 		= new Achievement("Best weapon","I like big toys","6 weapons level 20",60000);
		
		achievements[AchievementId.NoDamage1.index] 		= new Achievement("Damage","Flawless victory","No damage (episode 1)",5000);
		achievements[AchievementId.NoDamage2.index] 		= new Achievement("Damage","I heard someone shooting","No damage (episode 2)",10000);
		achievements[AchievementId.NoDamage3.index] 		= new Achievement("Damage","Not a scratch","No damage (episode 3)",20000);
		
		achievements[AchievementId.StarWars.index] 			= new Achievement("","Star wars","",10000);
		achievements[AchievementId.LinkSword.index] 		= new Achievement("","You found a sword! But it's not yours...","The name Link is engraved on it",1000);
		achievements[AchievementId.SonicRing.index] 		= new Achievement("","I don't know what to do with this ring...","Get 50 for super power",4000);
		achievements[AchievementId.PoliceBox.index] 		= new Achievement("","It seems bigger in the inside","Exterminate !",1000);
		achievements[AchievementId.DopeFish.index] 			= new Achievement("","What a dumb fish","The second-dumbest creature in the universe",1000);
		achievements[AchievementId.MarioMushroom.index] 	= new Achievement("","I won't eat that, could be dangerous.","Why would I want to grow bigger?",1000);
		achievements[AchievementId.DoomBackpack.index] 		= new Achievement("","A backpack! It seems empty","I have enough ammo storage",1000);
		achievements[AchievementId.HalfLifeCrowbar.index] 	= new Achievement("","I could save the world with that crowbar","Sadly I'm not human",4000);
		achievements[AchievementId.AlfBook.index] 			= new Achievement("","Alf book... I shouldn't read that","Press B1 to continue",4000);
		achievements[AchievementId.Minecraft.index] 		= new Achievement("","A pickaxe? What should I mine?","I'd like to craft things...",1000);
		achievements[AchievementId.VVVVVV.index] 			= new Achievement("","A shiny trinket!","I must give it to captain Viridian",4000);
		achievements[AchievementId.Simpsons.index] 			= new Achievement("","I found a purple item","They won't be victorious",4000);
		achievements[AchievementId.Borderlands.index] 		= new Achievement("","CL4P-TP","Hey! Over here! I'm over here!",4000);
		achievements[AchievementId.Portal.index] 			= new Achievement("","Sentry Turret","Where's my gravity gun?",4000);
		achievements[AchievementId.GTAVC.index] 			= new Achievement("","Cone crazy","Lance Vance Dance",4000);
		achievements[AchievementId.DoomUAC.index] 			= new Achievement("","Union Aerospace Corporation","What are they doing here?",4000);
		achievements[AchievementId.Bastion.index] 			= new Achievement("","The kid left a potion here","I will not drink it",4000);
		achievements[AchievementId.CaveStory.index] 		= new Achievement("","The hermit might need that","Spur is great!",4000);
		achievements[AchievementId.Towns.index] 			= new Achievement("","One could build a town with that","Who left this rock here",8000);
		achievements[AchievementId.Dk3d.index] 				= new Achievement("","Come get some!","Mess with the best....",8000);
		achievements[AchievementId.JillOfTheJungle.index] 	= new Achievement("","Jiiiiiillll !","In the jungle",8000);
		achievements[AchievementId.JazzJackrabbit.index] 	= new Achievement("","I should give that to Eva Earlong","Cooking rabbits",8000);
		achievements[AchievementId.HocusPocus.index] 		= new Achievement("","This diamond might be worth 250 points","Hocus !",8000);
	}
	
	/**
	 * Parameters come in the order category, name, description, reward, although the fields are
	 * assigned in another order; reward is the amount added to the save slot's money on unlock.
	 */
	private Achievement(String category, String name, String description, int reward)
	{
		this.name = name;
		this.category = category;
		this.description = description;
		this.reward = reward;
	}
	
	/**
	 * Returns at once if already completed, so the reward is paid and the popup shown at most once
	 * per entry until resetAll(). The flag is set before show(), so the popup's counter already
	 * includes this entry. With saveProgress false the added money stays in memory until the slot
	 * is saved some other way.
	 */
	public final void unlock(boolean saveProgress)
	{
		if(completed)
			return;
			
		final String message = "Unlock achievement " + name;
		Log.open();
		completed = true;
		
		show();
		
		// The reward goes to whichever slot is current at unlock time, and that same SaveGame
		// object is the one passed to saveGame.
		final SaveGame save = SnormsGame.instance2.options.currentSlot;
		save.money += reward;
		
		if(saveProgress)
			SnormsGame.instance2.options.saveData.saveGame(save);
	}
	
	public String name;
	public String description;
	public String category;
	/**
	 * In this class it is set only by unlock() and cleared by resetAll(); countCompleted() counts
	 * these flags.
	 */
	public boolean completed = false;
	private int reward = 0;

	@Override
	public final String toString()
	{
		return "Achievement [id=" + 0 + ", description=" + name + ", category=" + category + ", completed=" + completed + "]";
	}
	
	/**
	 * Popup background, loaded on the first show() and then reused; its size fixes the texture
	 * size and the positions of the bottom text line and the popup.
	 */
	private static Bitmap windowImage = null;
	/**
	 * Walks the whole table, so initialize() must have run; because unlock() sets the flag before
	 * calling show(), the count includes the achievement being shown.
	 */
	private static int countCompleted()
	{
		int count = 0;
		for(int i=0; i<achievements.length; ++i)
		{
			if(achievements[i].completed)
				++count;
		}
		
		return count;
	}
	
	/**
	 * Render tick at which the screen is free for the next popup; it is shared by all
	 * achievements, so unlocks close together queue one after another instead of overlapping.
	 */
	private static long nextPopupTime = 0;
	/**
	 * Renders this achievement's popup into an offscreen texture the size of the window image and
	 * hands it to a new on-screen particle. The particle is centred near the bottom of the screen
	 * and is delayed while another popup is still running.
	 */
	public final void show()
	{
		if(windowImage == null)
		{
			final ResourceSource resources = SnormsGame.instance2.storage;
		
			ImageBuffer buffer = ImageBuffer.create();
			windowImage = Bitmap.fromLoader(buffer.load(resources.openStream("offline", "ui", "achievement_window.png")));
		}
		
		final Renderer renderer = Renderer.createSized(windowImage.getWidth(), windowImage.getHeight());
		final Achievement achievement = this;
		
		renderer.drawImageAt(windowImage, 0, 0);
		
		// Title lines start 34 pixels down and 70 pixels from the left edge.
		int currentY = 34;
		
		// draw text
		final FontRenderer font = new FontRenderer();
		font.style.color = Colors.baseColor;
		font.style.shadow = true;
		String title = achievement.category + " - " + achievement.name;
		// Entries with an empty category use just their name, so the title does not begin with " -
		// ".
		if(achievement.category.length() <= 0)
			title = achievement.name;
		
		// The title is wrapped with a limit of 30, and each line moves down by the font height
		// from font.begin() plus 2 pixels; the number of lines is not capped, so a long title
		// keeps moving down the window.
		ArrayList<String> wrappedText = FontRenderer.wrapText(title, 30);
		for(int textIndex = 0; textIndex < wrappedText.size(); ++textIndex)
		{
			font.drawText(wrappedText.get(textIndex), 70, currentY, renderer);
			currentY += font.begin() + 2;
		}
		// Shadow is switched off so the description and counter below are drawn without it.
		font.style.shadow = false;
		
		currentY = windowImage.getHeight() - font.begin() - 8;
		font.drawText(achievement.description, 13, currentY, renderer);
		font.drawRightAligned("(" + countCompleted() + "/" + achievements.length + ") " + achievement.reward + " $", windowImage.getWidth() - 11, currentY, renderer);
		
		final OnScreenParticle particle = new OnScreenParticle();
		final int screenWidth = GameApp.instance.sceneManager.getBounds().width;
		final int screenHeight = GameApp.instance.sceneManager.getBounds().height;
		// Centred horizontally and 5 pixels above the bottom; an 800-wide screen and a 300-wide
		// window give x = 250.
		particle.setPositionFromBox(GridPoint.obtain((screenWidth - windowImage.getWidth()) / 2, screenHeight - windowImage.getHeight() - 5));
		particle.effect = ParticleEffectType.achievement;
		particle.zoom = 0.1f;
		particle.opacity = 0.1f;
		
		// queue the popup behind one that is still showing
		if(nextPopupTime > GameApplication.renderTicks)
		{
			// Waits until the running popup ends, then reserves 180 more ticks: with renderTicks
			// 1000 and nextPopupTime 1100 the delay is 100 and the next free tick becomes 1280.
			particle.delay = nextPopupTime - GameApplication.renderTicks;
			nextPopupTime = GameApplication.renderTicks + particle.delay + 180;
			
			final String timing = nextPopupTime + "/" + GameApplication.renderTicks;
			Log.close();
		}
		else
		{
			// The screen is free, so the popup shows at once and holds the screen for 180 ticks
			// from now.
			nextPopupTime = GameApplication.renderTicks + 180;
		}
		
		// The texture is attached last, after all drawing into the renderer has finished.
		particle.sprite = renderer.getTexture();
	}
}
