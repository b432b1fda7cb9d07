/*
 * One sound-effect slot holds a state (1 loaded, 0 free), an effect number and a SoundPool ID.
 */
package shade.DGuns;

// SE管理2ソース
class LoadSeInf {

	int m_State;
	int m_SeNo;
    int m_soundID;
    
}
