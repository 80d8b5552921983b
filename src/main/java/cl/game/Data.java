package cl.game;

public class Data {

	/**
	 * Level formulas [role][row]{a, b, c, d}, all x100: with L = level - 1 a row gives
	 * a*L^3/100 + b*L^2/100 + c*L/100 + d/100 (XHero.upLevel). Only role 0, the hero, and rows 2
	 * max HP, 4 max MP, 5 attack, 6 defence and 11 exp to the next level are read.
	 * Level 1: HP 200, MP 100, attack 20, defence 2, 100 exp; level 10: 380, 145, 38, 6, 955.
	 */
	public static final int[][][] ROLE_FORMULA_PARAM = {
		{
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 2000, 20000 },	// max HP
			{ 0, 0, 0, 0 },
			{ 0, 0, 500, 10000 },	// max MP
			{ 0, 0, 200, 2000 },	// attack
			{ 0, 0, 50, 200 },		// defence
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 0, 0, 0 },
			{ 0, 500, 5000, 10000 },	// exp to the next level
		},
	};
}
