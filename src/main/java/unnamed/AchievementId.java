/*
 * Names every achievement. Each constant takes its index from Achievement.count when it is
 * created, so indices run from 0 to 99 in declaration order and select a slot in
 * Achievement.achievements. Adding, removing or reordering constants shifts every later index, so
 * Achievement.initialize() and its 100-slot array must change to match.
 */
package unnamed;

    public enum AchievementId {
        /*************************/
        /*** monster hunter ***/
        /*************************/
        Monster1, Monster2, Monster3, Monster4, Monster5,

        /*************************/
        /*** progress ***/
        /*************************/
        Level1, Level2, Level3, Level4, Level5,

        /*************************/
        /*** secrets ***/
        /*************************/
        Secret1, Secret2, Secret3, Secret4, Secret5,

        /*************************/
        /*** death ***/
        /*************************/
        MultipleDeath,

        /*************************/
        /*** boss ***/
        /*************************/
        Boss1, Boss2, Boss3, Boss1SR, Boss2SR, Boss3SR, Boss1TAS, Boss2TAS, Boss3TAS,

        /*************************/
        /*** SR100 (finished a map quickly) ***/
        /*************************/
        SR1, SR2, SR3, SR4, SR5, SR6, SR7, SR8, SR9, SR10, SRAll,

        /*************************/
        /*** TAS100 (finished a map very quickly) ***/
        /*************************/
        TAS1, TAS2, TAS3, TAS4, TAS5, TAS6, TAS7, TAS8, TAS9, TAS10, TASAll,

        /*************************/
        /*** 100% ***/
        /*************************/
        FullCompletion1, FullCompletion2, FullCompletion3, FullCompletion4, FullCompletion5,

        /**
         * Episode completions take indices 52 to 54 and the two whole-game completions take 55 and
         * 56.
         */
        FullEpisode1,
        FullEpisode2,
        FullEpisode3,

        FullGame1,
        FullGame2,

        /*************************/
        /*** weapon expert (100% kill with one weapon) ***/
        /*************************/
        Weapon1, Weapon2, Weapon3,
        Weapon4, Weapon5, Weapon6,
        /**
         * Weapon7 is index 63; the episode-3 group runs from Weapon10 at 66 to Weapon14 at 70.
         */
        Weapon7, Weapon8, Weapon9, // Episode 2
        Weapon10, Weapon11, Weapon12, Weapon13, Weapon14, // Episode 3

        /*************************/
        /*** weapons level 20 (1/3/6 weapons) ***/
        /*************************/
        FullWeapon1, FullWeapon2, FullWeapon3,

        /*************************/
        /*** no damage (episode 1/episode 2/episode 3) ***/
        /*************************/
        NoDamage1, NoDamage2, NoDamage3,

        /*************************/
        /*** easter eggs ***/
        /*************************/
        StarWars, LinkSword, SonicRing, PoliceBox, DopeFish, MarioMushroom, DoomBackpack, HalfLifeCrowbar, AlfBook, Minecraft, VVVVVV, Simpsons, Borderlands, Portal, GTAVC, DoomUAC, Bastion, CaveStory, Towns, Dk3d, JillOfTheJungle, JazzJackrabbit, HocusPocus;

        /**
         * Field initializers run once per constant in declaration order, so Monster1 gets 0,
         * Monster2 gets 1 and HocusPocus gets 99; nothing else may increment the shared counter
         * before this enum loads.
         */
        public final int index = Achievement.count++;
    }
