package cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public class XSimpleObject extends XObject {
	//##########################
	//########Var Fragment######
	static public boolean isVisible = false;
	
    //########Action Map########
	static public final short[][] ACTION_ID_MAP = new short[][]{
		new short[]{ 0, 0 }
	};
	//##########################
	
	//##########################
	//#####Function Fragment####
	public void initProperty() {
	}
	
	public void setAction() {
		switch (baseInfo[3]) {
		case 0:
			super.setAnimationAction(ACTION_ID_MAP[baseInfo[3]][baseInfo[15]]);
			break;
		default:
			break;
		}
	}
	
	public void getSaveInfo(DataOutputStream os) throws Exception {
		try {
			super.getSaveInfo(os);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	public void parseSaveInfo(DataInputStream is) throws Exception {
		try {
			super.parseSaveInfo(is);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
    public void paint(Graphics g, int x, int y) {
    	try {
	    	// Animation 23 on level 9 takes its frame from the dialog step. Steps 3, 5 and 7 shift
	    	// it 200 right, and step 8 pins x to 240.
	    	if (baseInfo[6] == 23) {
	    		if (CGame.curLevelID == 9) {
					// Checked before the frame is reassigned below, so the frame left from the
					// previous paint can still hide this object.
					if (baseInfo[7] > 5 || CGame.gameState == 9
							|| CGame.dialogIndex == 1) {
						return;
					}
					if (CGame.dialogIndex == 2) {
						baseInfo[7] = 0;
					} else if (CGame.dialogIndex == 3) {
						baseInfo[7] = 0;
						x += 200;
					} else if (CGame.dialogIndex == 4) {
						baseInfo[7] = 1;
					} else if (CGame.dialogIndex == 5) {
						baseInfo[7] = 2;
						x += 200;
					} else if (CGame.dialogIndex == 6) {
						baseInfo[7] = 3;
					} else if (CGame.dialogIndex == 7) {
						baseInfo[7] = 4;
						x += 200;
					} else if (CGame.dialogIndex == 8) {
						baseInfo[7] = 5;
						x = 240;
					} else {
						baseInfo[7] = 0;
						if(XHero.suigu==1){
							baseInfo[7] = 0;
						} else if (XHero.suigu == 2) {
							baseInfo[7] = 0;
						} else if (XHero.suigu == 3) {
							baseInfo[7] = 1;
						} else {
							return;
						}
					}
	    		} else {
					if (!isVisible) return;
					baseInfo[7] = 6;
					// Converts curDaoju's world position to screen space by subtracting the camera
					// offset.
					x = CGame.curDaoju.baseInfo[8] - XCamera.getCameraX();
					y = CGame.curDaoju.baseInfo[9] - XCamera.getCameraY();
	    		}
	    	}
	    	
	    	int animationID = baseInfo[6];
	    	if (animationID >= 0) {
		    	Animation anim = CGame.animations[animationID];
				if(anim != null) {
					if (!super.checkClassFlag(32)) {
						anim.drawFrame(g, baseInfo[7], asc[0], x, y, false, this.suitInfo);
					} else {
						// With class flag 32 set, only animation 0 is drawn with suitInfo.
						if (animationID != 0) {
							anim.drawFrame(g, baseInfo[7], asc[0], x, y, false);
						} else {
							anim.drawFrame(g, baseInfo[7], asc[0], x, y, false, this.suitInfo);
						}
					}
					// Flag 256 keeps the frame but skips hints, faces and effects.
					if (super.checkFlag(256)) return;
					showHintInfo(g, x, y);
					if (baseInfo[3] != 6 && (CGame.classFlags[baseInfo[0]] & 4) != 4) {
						byte classFlag = CGame.classFlags[baseInfo[0]];
					}
					
					showFaceInfo(g, x, y - 25);
					// 显示表情动作
					showRuntimeFace(g, x, y - 25);
					showAAEffect(g, x, y);
				}
	    	}
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    //##########################
}
