/*
 * Container laid out by a BoxLayout with the given spacing. Each String argument becomes a
 * TextLabel2, and every other argument is cast to Widget and added.
 */
package unnamed;

public final class StackPanel extends Container
{

  public StackPanel( int spacing, Object... objs )
  {
    setLayout( new BoxLayout( 2, spacing ) );
    Object[] objstemp = objs;
    int nobjs = objs.length;
    for ( int i = 0; i < nobjs; i++ )
    {
      Object obj = objstemp[i];
      if ( obj instanceof String ) addChildDefault( new TextLabel2( ( String ) obj ) );
      else addChildDefault( ( Widget ) obj );
    }

  }

}
