package in.moregames.buildit;

import java.util.Comparator;

/**
 * Static conns go first. The rest are sorted by left end x, then left end y, then right end x,
 * then right end y.
 */
class ConnComparator implements Comparator <Conn>	{
	public  int compare( Conn _c1, Conn _c2)	{		

		// sort left to right;
		// if equal x cords compare by second coord x or y as approprite

		if( _c1.isStatic() == true )
		{
			return _c2.isStatic() ? 0 : -1; // put at start
		}
		else if ( _c2.isStatic() == true )
		{
			return 1; // put at end
		}
		else {

			if( _c1.mP2.x > _c2.mP2.x)
				return 1;
			else if( (_c1.mP2.x < _c2.mP2.x) )
				return -1;
			else {

				if( (_c1.mP2.y < _c2.mP2.y) )
					return -1;
				else if ( _c1.mP2.y > _c2.mP2.y)
					return 1;
				else { //third check

					if( _c1.mP1.x < _c2.mP1.x)
						return -1;
					else if ( _c1.mP1.x > _c2.mP1.x)
						return 1;
					else {
						if( _c1.mP1.y > _c2.mP1.y)
							return 1;
						else if ( _c1.mP1.y < _c2.mP1.y)
							return -1;
						else
							return 0;
					}
				}
			}
		}
	}
}
