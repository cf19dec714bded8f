/*
 * A background worker that keeps the voxel map up to date. While the game is not paused, each pass
 * processes dirty VoxelMap regions up to a budget and then sleeps. On a pass with no work it
 * unloads loaded Tile2 chunks that lie outside the scene's cell range and are not visible. While
 * paused it waits a second between checks. The loop ends when the thread is interrupted or when
 * GameApp reports it has been disposed.
 */
package unnamed;

public final class TickThread extends Thread
{
	public TickThread ()
	{
		super ();

		Log .start ();

		// The thread running the constructor, not the new thread, gets its priority lowered by
		// two, with 1 as the floor; for example, 5 becomes 3 and 2 becomes 1.
		int
			priority =
				Math .
				max (
							1,
							Thread
							.currentThread ()
							.getPriority () -
							2
						);
		Thread .
		currentThread () .
		setPriority (
						priority
					);
	}

	private boolean
					lagging = false;


	@Override
	public final void run ()
	{
		Log .start ();

		int updateCount_ = 0;

		while (
				!Thread .interrupted ()
				)
		{
			if (	GameApp
					.instance
					.disposed
				)
					return;

			// An InterruptedException from any of the sleeps ends the thread; any other exception
			// is printed and the next pass starts.
			try
			{
				if (
						!GameApp
						.instance
						.hardwarePaused
						)
				{
					// The counter is reset at the start of each unpaused pass, so the budget and
					// idle checks only see this pass's work.
					updateCount_ = 0;

					long
						startTime =
							System
							.currentTimeMillis ();

					// In normal mode at most 20 dirty regions are processed per pass; fast mode
					// raises this to 3000.
					int
						targetUpdateCount =
							20;

					if (
							GameApp
							.instance
							.isFastMode ()
							)
					{
						targetUpdateCount =
							3000;
					}

					// The loop stops when the budget is spent, when the map or its size is
					// missing, or when no dirty regions remain.
					while (
							( updateCount_ < targetUpdateCount ) &&
							( VoxelMap .instance != null ) &&
							( VoxelMap .instance .size != null ) &&
							VoxelMap .instance .hasDirtyRegions (
															false
														)
							)
					{
						updateCount_++;

						( VoxelMap.instance ).processDirty ();
					}

					// In fast mode, lagging turns on when a pass uses its whole budget and turns
					// off again on a pass that found no work.
					if (
							GameApp
							.instance
							.isFastMode ()
							)
						{
							if (
									updateCount_ >=
									targetUpdateCount
									)
							{
								this.lagging = true;
							}

							if (
									( updateCount_ == 0 ) &&
									this.lagging
									)
							{
								this.lagging = false;
							}
						}

					// If the full budget was spent in under 4 ms, the thread sleeps only 4 ms so
					// the backlog is drained sooner; for example, 20 updates done in 3 ms lead to
					// a 4 ms sleep. Otherwise it sleeps 20 ms.
					if (
							updateCount_ ==
							targetUpdateCount
							)
					{
						if (
								( System.currentTimeMillis() - startTime )
								< 4
								)
						{
							Thread.sleep(4);
						}
						else
						{
							Thread.sleep(20);
						}
					}
					else
					{
						Thread.sleep(20);
					}

					// The unload sweep only runs on a pass that processed nothing, with no pending
					// tiles and no render in progress, and when one of the two comparisons against
					// zero holds.
					if (
							updateCount_ == 0 &&
							Tile2 .
							pendingTiles .
							isEmpty () &&
							!WorldRenderer .rendering &&
							(
								(
									0.0
									> Math .
									max (
											Tile2 .
											maxCacheTime,
											WorldRenderer.drawCounter * 1.1
										)
								)
								||
								(
									0L
									> Math .
									max (
											Tile2 .
											warmupTicks,
											WorldRenderer.drawCounter * 3
										)
								)
							)
						)
					{
						int count = 0;
						// getCellRange(0) is read as {xMin, xMax, yMin, yMax}.
						int[] bounds = (
										GameApp
										.
										instance
										.
										sceneManager
										.
										getCellRange ( 0 )
									);

						int xMin = bounds [ 0 ];
						int xMax = bounds [ 1 ];
						int yMin = bounds [ 2 ];
						int yMax = bounds [ 3 ];

						// Unload cached tiles outside the visible bounds
						for (
								int x = 0;
								x <
								VoxelMap.instance.size.width;
								x++
								)
						{
							for (
									int y = 0;
									y <
									VoxelMap.instance.size.height;
									y++
									)
							{
								// z runs up to and including the default height, so each column
								// checks getDefaultHeight() + 1 levels.
								for (
									int z = 0;
									z <= ( VoxelMap.getDefaultHeight() );
									z++
									)
								{
									final Tile3
											tile =
												ChunkCache
												.instance
												.getChunkIfLoaded (
																	x,
																	y, z
																);

								// Only loaded chunks that are Tile2 instances are acted on; a null
								// result fails instanceof and is skipped.
								if (
										(tile instanceof Tile2)
										)
								{
									// Cells on the range edges count as outside (<= and >=). Even
									// so, a chunk is kept if the scene manager still reports its
									// sprite as visible.
									if (
											(
												(
													x <= xMin
												)
												||
												(
													x >= xMax
												)
												||
												(
													y <= yMin
												)
												||
												(
													y >= yMax
												)
											)
											&&
											!GameApp
											.instance
											.sceneManager
											.isVisible (
															tile.getSprite ()
														)
											)
									{
										count ++;

										(
											(Tile2) tile
										).onRemove();

										// After every 250 unloads the sweep sleeps 10 ms, so a
										// large unload does not hold the CPU in one burst.
										if (count == 250 )
										{
											Thread .sleep ( 10L );
											count = 0;
										}
									}
								}
								}
							}
						}
					}
				}
				else
				{
					// While the hardware is paused the thread only checks back once a second.
					Thread.sleep( 1000 );
				}
			}
			catch ( InterruptedException e ) { return; }
			catch ( Exception e ) { e .printStackTrace (); }
		}
	}
}
