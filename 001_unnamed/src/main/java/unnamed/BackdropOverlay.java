/*
 * Translucent panel whose measured size is always the current size of the container passed in, so
 * it covers that whole container.
 */
package unnamed;

final class BackdropOverlay extends StyledPanel
{
  private Container parent2;
  BackdropOverlay( ConfirmDialog dialog, Color2 color2, Container parent )
  {
    super(color2);
    this.parent2 = parent;
  }
  @Override
  public final Size measure( Size hint, GlCanvas canvas )
  {
    return parent2.getSize();
  }
}
